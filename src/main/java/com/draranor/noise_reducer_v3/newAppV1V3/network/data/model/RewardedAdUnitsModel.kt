/*
 * Holds one rewarded ad unit entry decoded by kotlinx.serialization from snake_case JSON keys.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload missing any key still decodes.
 */
@Serializable
data class RewardedAdUnitsModel(
    @SerialName("ad_unit")
    val adUnit: Long? = null,
    @SerialName("reward_item")
    val rewardItem: String? = null,
    @SerialName("reward_amount")
    val rewardAmount: Long? = null
)
