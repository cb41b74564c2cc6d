/*
 * Describes one processing job read back from the server: progress, status code and nullable
 * output audio fields. Java serialization also needs any non-null nested value to be serializable.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

import java.io.Serializable

data class RetrieveResponse(
    val id: Int,
    val output_audio: String?,
    val is_downloadable: Boolean,
    val expire_in: String?,
    val progress_percentage: Int,
    val conversion_status: Int,
    val in_queue: String?,
    val user_feedback: UserFeedback?,
    val ml_model: MLModel?,
    val created_at: String,
    val output_vocal_audio: String?,
    val output_instrument_audio: String?
) : Serializable
