/*
 * Builds each event through the chat message factory, adding a formatted output size. Media info
 * probed from the output file is attached only on success.
 */
package aichat.ui

import app.chat.JobUpdatedEvent
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import utils.FormatUtils

/** Builds the job manager's `job_updated` events; a success carries the probe of its output. */
object JobEvents {
    fun create(
        phase: JobPhase,
        jobId: String,
        fileId: String,
        retryCount: Int,
        outputSize: Long? = null,
        originalSize: Long? = null,
        errorMessage: String? = null,
        errorDetails: String? = null,
        resultId: String? = null,
        outputFormat: String? = null,
        outputPath: String? = null,
    ): JobUpdatedEvent {
        val event = ChatMessageFactory.jobUpdatedEvent(
            phase, jobId, fileId, retryCount, outputSize, originalSize, errorMessage, errorDetails, resultId,
            outputSize?.let { FormatUtils.formatSize(it) },
        )
        // The probe is skipped for any other phase, or when no output path is given, which leaves
        // the attachment null.
        val probe = if (phase == JobPhase.SUCCESS && outputPath != null) OutboxJobs.probeMediaInfo(outputPath, outputFormat) else null
        return event.copy(attachment = probe)
    }
}
