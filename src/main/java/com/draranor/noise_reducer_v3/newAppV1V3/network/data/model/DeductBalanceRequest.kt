/*
 * Describes a balance-deduction request body that kotlinx.serialization turns into JSON under
 * snake_case keys.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only volume is var, so it can be set after construction.
 */
@Serializable
data class DeductBalanceRequest(
    @SerialName("balance_to_deduct")
    var volume: Long? = null,
    @SerialName("bundle_id")
    val bundleId: String = "",
    @SerialName("package_name")
    val packageName: String = ""
)
