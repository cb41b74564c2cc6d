/*
 * Resolves a value for a tagged job, stores it on the matching active job and emits a job-updated
 * event.
 */
package aichat.ui

import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.model.ProcessingInfo
import kotlinx.coroutines.withTimeoutOrNull

suspend fun UpdateProcessingCoroutine(tag: String?, outputPath: IvaJobManager, phase: JobPhase, inputName: String, outputName: String, progress: Int, eta: Long?, currentSize: Long?, targetSize: String, eventInfo: ProcessingInfo, eventTag: String) {
    // A null tag skips the lookup, and a lookup running past 5 seconds gives null.
    val resolvedUri = tag?.let { withTimeoutOrNull(5000L) { LoadStringCoroutine(tag, eventTag) } }
    if (resolvedUri != null && !resolvedUri.isBlank()) {
        // Only the job that belongs to this tag gets the resolved value
        outputPath.activeJob?.takeIf { it.filePath == tag }?.let {
            // The output file name is cleared, so the job keeps only the resolved path.
            outputPath.activeJob = it.copy(outputFileName = null, outputPath = resolvedUri)
        }
    }
    val evt = ChatMessageFactory.jobUpdatedEventWithDefaults(state = phase, input = inputName, output = outputName, progress = progress, eta = eta, currentSize = currentSize, targetSize = targetSize, note = resolvedUri)
    // The event is still built when nothing resolved, but it is sent only if eventInfo matches the
    // manager's current job.
    if (outputPath.matchesCurrent(eventInfo, true)) outputPath.emitEvent(evt)
}
