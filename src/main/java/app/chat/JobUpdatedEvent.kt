package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A `job_updated` event: how a compression job stands, as the chat's model is told. */
@Serializable
data class JobUpdatedEvent(
    val event: String,
    val jobId: String,
    val fileId: String,
    val state: String,
    val outputSizeHuman: String? = null,
    val systemText: String? = null,
    val fileNo: Int,
    val sizeStats: SizeStats? = null,
    val error: ErrorInfo? = null,
    val compressedFileId: String? = null,
    /** The probe of the compressed output, for the model. */
    @SerialName("compressedFileProbe") val attachment: String? = null,
)

/** The output size of a finished job, and the percentage saved. */
@Serializable
data class SizeStats(val compressedBytes: Long? = null, val compressionRatio: Double? = null)

/** Why a job failed, with the text the model is to show the user. */
@Serializable
data class ErrorInfo(val code: String? = null, val systemText: String? = null)
