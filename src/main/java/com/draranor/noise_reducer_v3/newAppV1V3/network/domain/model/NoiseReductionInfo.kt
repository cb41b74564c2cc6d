package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

import java.io.Serializable

/**
 * One denoise job created by an upload. Field names double as the JSON keys Gson reads.
 */
data class NoiseReductionInfo(
    val id: Int,
    val output_audio: String?,
    val is_downloadable: String,
    val expire_in: Int,
    val progress_percentage: Int,
    val conversion_status: Int,
    val in_queue: Int,
    val ml_model: MLModel,
    val created_at: String
) : Serializable
