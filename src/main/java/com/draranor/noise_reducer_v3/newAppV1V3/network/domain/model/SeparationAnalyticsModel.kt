/*
 * Optional analytics about a separation; every field defaults to null, so callers fill in only
 * what they report.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

import com.google.gson.annotations.SerializedName

data class SeparationAnalyticsModel(
    @SerializedName("is_played_after_separation")
    val is_played_after_separation:Boolean?=null,
    @SerializedName("is_downloaded_after_separation")
    val is_downloaded_after_separation: Boolean?=null,
    @SerializedName("adjusted_volume")
    val adjusted_volume:Int?=null,
    @SerializedName("downloaded_format")
    val downloadedFormat:String?=null,
)
