package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One denoise result: the server's job record plus where its output was saved on the device.
 */
@Serializable
data class AudioProcessingInfoModel(
    var id: Int? = null,
    @SerialName("output_audio")
    var outputAudio: String? = null,
    @SerialName("is_downloadable")
    var isDownloadable: Boolean? = null,
    @SerialName("expire_in")
    var expireIn: Int? = null,
    @SerialName("progress_percentage")
    var progressPercentage: Int? = null,
    @SerialName("conversion_status")
    var conversionStatus: Int? = null,
    @SerialName("in_queue")
    var inQueue: Int? = null,
    @SerialName("created_at")
    var createdAt: String? = null,
    @SerialName("ml_model")
    var mlInfoModel: MLInfoModel? = null,
    // Local paths, never sent to or read from the server
    @Transient
    var outputPath: String? = null,
    @Transient
    var inputFilePath: String? = null
) : java.io.Serializable
