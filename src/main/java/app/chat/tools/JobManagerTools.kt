/*
 * Extension functions that answer the chat tools from IvaJobManager's records: per-file job
 * status, cancellation, output-file actions, and snapshots of saved outputs and storage. Status
 * and cancel read the manager's maps while synchronized on those maps, and copy the lists before
 * mapping them. The ChatAgent extensions cast to IvaJobManager and throw for any other agent.
 * Sizes are decimal (1 MB is 1,000,000 bytes) and are rounded through roundToDecimals.
 */
package app.chat.tools

import aichat.ui.FileStatus
import aichat.ui.IvaJobManager
import android.os.Environment
import android.os.StatFs
import app.actions.AppOutputInfo
import app.actions.AppRecentJob
import app.actions.ChatAgent
import app.actions.JobFileStatus
import android.media.MediaMetadataRetriever
import com.valronia.video_compressor.iva.domain.chat.CancelOutcome
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.iva.domain.chat.OutputFileAction
import com.valronia.video_compressor.iva.domain.chat.OutputFileRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/*
 * What the chat's tools ask of the IVA job manager: job status, cancel, the output-file actions and
 * the app-state snapshots, read from the manager's own job, file and result records.
 */

/** The screen-highlight events the chat's host listens to. */
val IvaJobManager.batchEvents get() = batchEventFlow

/** One entry per file of the job; a running file has its progress, a finished one its sizes or error. */
fun IvaJobManager.jobStatusSnapshot(jobId: String): List<IndexedFileStatus> {
    // The per-job list is copied under its lock and mapped outside it; when there is no such list,
    // the batch statuses are used as they stand and only indexed.
    val statuses = synchronized(fileStatuses) { (fileStatuses[jobId] as List<FileStatus>?)?.toList() }
        ?: return synchronized(batchFileStatuses) { (batchFileStatuses[jobId] as List<JobFileStatus>?)?.toList() }
            .orEmpty().mapIndexed { index, status -> IndexedFileStatus(index, status) }
    // Progress and current size are filled only for running files, and sizes and saved percent
    // only for successful ones; a failed file keeps just its name, state and error. Every running
    // file reads the same manager-wide progressFlow value.
    return statuses.mapIndexed { index, file ->
        val running = file.status == "running"
        val succeeded = file.status == "success"
        IndexedFileStatus(
            index,
            JobFileStatus(
                fileName = file.name,
                state = file.status,
                progressPercent = if (running) progressFlow.value else null,
                currentSizeBytes = if (running) currentOutputSize() else null,
                outputBytes = if (succeeded) file.outputSize else null,
                originalBytes = if (succeeded) file.originalSize else null,
                savedPercent = if (succeeded) IvaJobManager.savedPercentDouble(file.outputSize, file.originalSize) else null,
                error = file.error,
            ),
        )
    }
}

/** A file's status with its place in the job. */
class IndexedFileStatus(val index: Int, status: JobFileStatus) {
    /**
     * The values are copied from status when the object is built.
     */
    val fileName = status.fileName
    val state = status.state
    val progressPercent = status.progressPercent
    val currentSizeBytes = status.currentSizeBytes
    val outputBytes = status.outputBytes
    val originalBytes = status.originalBytes
    val savedPercent = status.savedPercent
    val error = status.error
}

/** Cancels the job if it is running or queued; otherwise tells how it ended, or that it is unknown. */
fun IvaJobManager.performCancelCompression(jobId: String): CancelOutcome {
    // The checks run in order, first the running batch, then the single active job, then the
    // queue, then the recorded phase, and the first match decides.
    if (batchRun?.jobId == jobId) {
        cancelBatch(false)
        return CancelOutcome.CANCELLING
    }
    if (activeJobId == jobId) {
        cancelJob(true)
        return CancelOutcome.CANCELLING
    }
    // removeAll returns true when at least one queued entry had this id.
    val removed = synchronized(lock) { batchQueue.removeAll { it.jobId == jobId } }
    if (removed) {
        // After removal the queue is republished and the job is marked CANCELLED, so a repeated
        // cancel reports ALREADY_CANCELLED.
        publishQueue()
        synchronized(jobPhases) { jobPhases[jobId] = JobPhase.CANCELLED }
        cancelPendingStatuses(jobId)
        return CancelOutcome.CANCELLING
    }
    // Reached for ids not matched above; an id with no recorded phase gives UNKNOWN_JOB.
    return when (synchronized(jobPhases) { jobPhases[jobId] as JobPhase? }) {
        JobPhase.RUNNING -> CancelOutcome.CANCELLING
        JobPhase.SUCCESS -> CancelOutcome.ALREADY_SUCCEEDED
        JobPhase.FAILED -> CancelOutcome.ALREADY_FAILED
        JobPhase.CANCELLED -> CancelOutcome.ALREADY_CANCELLED
        null -> CancelOutcome.UNKNOWN_JOB
    }
}

/**
 * Maps each request to its manager action one to one; the when is exhaustive, so a new request
 * value fails to compile until it is handled here.
 */
suspend fun IvaJobManager.performOutputFileAction(resultId: String, request: OutputFileRequest): OutputFileAction =
    when (request) {
        OutputFileRequest.OPEN_COMPRESSED -> playOutput(resultId)
        OutputFileRequest.COMPARE_WITH_ORIGINAL -> compareWithOriginal(resultId)
        OutputFileRequest.DELETE_COMPRESSED -> confirmDeleteOutput(resultId)
        OutputFileRequest.DELETE_ORIGINAL -> confirmDeleteOriginal(resultId)
    }

/** The saved outputs: how many, and their size in MB. */
fun ChatAgent.outputInfoSnapshot(): AppOutputInfo {
    val files = (this as IvaJobManager).listOutputFiles()
    // Sizes are summed in bytes and then divided by 1,000,000, so 2,500,000 bytes reads 2.5.
    return AppOutputInfo(files.size, IvaJobManager.roundToDecimals(2, files.sumOf { it.length() } / 1_000_000.0))
}

/** The newest saved outputs (each one is a finished job), at most [limit]. */
fun ChatAgent.recentJobsSnapshot(limit: Int = 10): List<AppRecentJob> =
    (this as IvaJobManager).listOutputFiles().take(limit.coerceIn(1, 50)).map { file ->
        val retriever = MediaMetadataRetriever()
        // Duration metadata is in milliseconds and is truncated to whole seconds, so 61999 ms
        // gives 61; an unreadable file or a missing key gives 0.
        val seconds = try {
            retriever.setDataSource(file.absolutePath)
            ((retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) / 1000).toInt()
        } catch (e: Throwable) {
            0
        } finally {
            // runCatching keeps a failing release from replacing the computed duration.
            runCatching { retriever.release() }
        }
        // The file's modification time, formatted in UTC with a literal Z suffix, using a new
        // formatter for each file.
        val savedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(file.lastModified()))
        AppRecentJob(file.name, IvaJobManager.roundToDecimals(2, file.length() / 1_000_000.0), seconds, savedAt)
    }

fun AppRecentJob.toJson(): JsonObject = buildJsonObject {
    put("fileName", fileName)
    put("sizeMB", sizeMB)
    put("durationSeconds", durationSeconds)
    put("savedAt", savedAt)
}

/** Device space in GB, the app's outputs in MB, and "low" under 10% free ("ok" otherwise). */
fun ChatAgent.storageSnapshot(): app.actions.AppStorageInfo {
    // Space is measured on the data partition, and outputs are counted separately through
    // listOutputFiles.
    val stat = StatFs(Environment.getDataDirectory().path)
    val total = stat.totalBytes.toDouble()
    val free = stat.availableBytes.toDouble()
    val outputs = (this as IvaJobManager).listOutputFiles()
    // Guards against a zero total; 5 GB free of 64 GB gives 7.8, which reports low.
    val percent = if (total > 0) free * 100 / total else 0.0
    return app.actions.AppStorageInfo(
        IvaJobManager.roundToDecimals(2, total / 1E9),
        IvaJobManager.roundToDecimals(2, free / 1E9),
        IvaJobManager.roundToDecimals(1, percent),
        IvaJobManager.roundToDecimals(2, outputs.sumOf { it.length() } / 1E6),
        outputs.size,
        if (percent < 10) "low" else "ok",
    )
}
