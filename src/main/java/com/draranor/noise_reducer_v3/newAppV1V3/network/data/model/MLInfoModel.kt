package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Transient

/**
 * Kotlinx handles the JSON and java.io.Serializable lets it be written whole. Every field has a
 * default, so keys absent from the payload decode to null.
 */
@kotlinx.serialization.Serializable
data class MLInfoModel(
    var id: Int? = null,
    val title: String? = null,
    @SerialName("short_description")
    val shortDescription: String? = null,
    @SerialName("is_beta")
    val isBeta:Boolean? = null,

    // Local download state, never sent to or read from the server
    @Transient
    var isDownloaded:Boolean? = null,

    @SerialName("denoising_time_factor")
    val denoisingTimeFactor:Double? =null,
) : Serializable {
    // The same local flag under the name most callers use
    var downloaded: Boolean?
        @JvmName("downloadedFlag") get() = isDownloaded
        @JvmName("markDownloaded") set(value) { isDownloaded = value }
}
