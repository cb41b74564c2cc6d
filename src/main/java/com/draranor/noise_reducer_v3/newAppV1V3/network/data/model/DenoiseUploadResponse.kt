/*
 * Describes the JSON reply to a denoise upload, which kotlinx.serialization decodes from
 * snake_case keys into Kotlin properties.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a reply missing any key still decodes.
 */
@Serializable
data class DenoiseUploadResponse(
    @SerialName("id")
    val id : Int? = null,
    @SerialName("input_audio")
    val inputAudio: String? = null,
    @SerialName("duration")
    val duration: String? = null,
    @SerialName("access_token")
    val accessToken: String? = null,
    @SerialName("noise_reduction_infos")
    var audioProcessingInfoModels: ArrayList<AudioProcessingInfoModel>? = null
)
