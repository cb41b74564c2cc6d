/*
 * Carries a balance to return for a bundle and package, serialized under snake_case keys.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty JSON object still decodes.
 */
@Serializable
data class RefundBalanceV1Request(
    @SerialName("balance_to_return")
    val balanceToReturn: Long = 0,
    @SerialName("bundle_id")
    val bundleId: String = "",
    @SerialName("package_name")
    val packageName: String = ""
)
