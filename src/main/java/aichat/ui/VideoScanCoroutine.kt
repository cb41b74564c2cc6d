/*
 * Handles one step of job scanning, chosen by mode. Modes 0 to 3 process the next batch. Mode 4
 * checks an IO result, loads the stored batch in the background and marks the batch as resumed if
 * it is still active. Any other mode lists scanned files as recent-job records. Only that last
 * branch returns a value other than Unit.
 */
package aichat.ui

import android.media.MediaMetadataRetriever
import app.actions.AppRecentJob
import app.actions.AppRecentJobs
import app.auth.IoTask
import app.dispatch.DispatchRunnable
import app.media.ui.MediaScreen
import app.processing3.FileIoManager
import com.valronia.video_compressor.batch_processing.BatchJob
import com.valronia.video_compressor.processorFactory.ProcessStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import ui.TargetWrapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume

suspend fun VideoScanCoroutine(mode: Int, manager: IvaJobManager, index: Int): Any? {
    when (mode) {
        0, 1, 2, 3 -> manager.processNextBatch()
        4 -> {
            // A false result ends mode 4 early, with no batch lookup.
            val granted = withContext(Dispatchers.IO, IoTask(2, null, 11)) as Boolean
            if (!granted) return Unit
            // The continuation is passed to the background runnable, and if scheduling throws it
            // resumes with null so the coroutine does not stay suspended.
            val job: BatchJob? = suspendCancellableCoroutine { cont ->
                runCatching {
                    FileIoManager.runInBackground(
                        DispatchRunnable(5, MediaScreen.getInstance().getSettingsStore().getBatchStore(), TargetWrapper(cont))
                    )
                }.onFailure {
                    // The isActive check stops a second resume when the runnable has already
                    // resumed it.
                    if (cont.isActive) cont.resume(null)
                }
            }
            if (job != null) {
                var hasTracked = false
                // The loop stops at the first item that is queued or in progress.
                for (item in job.getAllProcess()) {
                    val info = item.getProcessingInfo()
                    val status = info?.getStatus()
                    if (status == ProcessStatus.IN_QUEUE || status == ProcessStatus.ON_PROGRESS) {
                        hasTracked = true; break
                    }
                }
                // A resume counts only when the batch is running, not paused and still has tracked
                // work.
                if (job.isRunning() && !job.isPaused() && hasTracked) {
                    manager.batchResumed = true
                    manager.onBatchResumed()
                }
            }
        }
        else -> {
            val scanned = manager.scanFiles()
            // The count is clamped, so an index of 0 lists 1 file and an index of 80 lists 50.
            val jobs = scanned.take(index.coerceIn(1, 50)).map { file ->
                val filename = file.name
                // Sizes use decimal megabytes, so 2,500,000 bytes becomes 2.5 before rounding.
                val sizeMb = manager.roundTo(2, file.length() / 1_000_000.0)
                val retriever = MediaMetadataRetriever()
                // Files with unreadable or missing duration metadata get 0 seconds.
                val durSec = try {
                    retriever.setDataSource(file.absolutePath)
                    val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull() ?: 0L
                    (durationMs / 1000).toInt()
                } catch (e: Throwable) {
                    0
                } finally {
                    runCatching { retriever.release() }
                }
                // Modification times are formatted in UTC with a literal Z suffix.
                val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(file.lastModified()))
                AppRecentJob(filename, sizeMb, durSec, date)
            }
            // The first argument counts every scanned file, not just the ones listed.
            return AppRecentJobs(scanned.size, jobs)
        }
    }
    return Unit
}
