/*
 * Describes one job status update. jobId, inputFileId and status are required and every other
 * field has a default; JobUpdateEventSerializer reads and writes this class and applies the same
 * defaults.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = JobUpdateEventSerializer::class)
data class JobUpdateEvent(
    val event: String = "job_updated",
    val jobId: String,
    val inputFileId: String,
    val status: String,
    val compressedFileId: String? = null,
    val message: String? = null,
    val retryCount: Int = 0,
    val result: JobResult? = null,
    val error: ErrorInfo? = null,
    val compressedFileProbe: String? = null,
) {
    companion object {
        /**
         * Returns a copy that matches in every field except message, which becomes null; the
         * serializer then omits message unless the format encodes defaults.
         */
        fun JobUpdateEvent.withoutMessage(): JobUpdateEvent =
            copy(
                event = event,
                jobId = jobId,
                inputFileId = inputFileId,
                status = status,
                compressedFileId = compressedFileId,
                message = null,
                retryCount = retryCount,
                result = result,
                error = error,
                compressedFileProbe = compressedFileProbe,
            )
    }
}
