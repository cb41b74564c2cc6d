/*
 * Describes one job that splits audio into vocal and instrument outputs, with its progress, queue
 * and status codes, and the model used.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

import java.io.Serializable

data class VocalMusicSeparatorInfo(
    val id: Int,
    val output_vocal_audio: String,
    val output_instrument_audio: String,
    val is_downloadable: String,
    val expire_in: Int,
    val progress_percentage: Int,
    val conversion_status: Int,
    val in_queue: Int,
    val user_feedback: String,
    val ml_model: MLModel,
    val created_at: String
):Serializable
