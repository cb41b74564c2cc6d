/*
 * Queues job status events in a JSON-lines file under the app's files directory and delivers them
 * in the background with retries. reportJobEvent builds a JobUpdatedEvent from ProcessingInfo,
 * appends it to the file, then launches a flush. flushOutbox takes up to 50 distinct entries,
 * sends each through a new ChatRepository, and rewrites the file with what must be retried.
 * outboxLock guards every file read and write, while outboxFlushMutex runs one flush at a time, so
 * sending never happens under the file lock.
 */
package aichat.ui

import android.content.Context
import android.net.Uri
import android.util.Log
import app.backend.BackendClients
import app.backend.DefaultChatRepository
import app.chat.ChatRepository
import app.chat.GuestAuthRepository
import app.chat.JobUpdatedEvent
import app.progress.FileDurationFixCallback
import com.arthenica.ffmpegkit.FFprobeKit
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.model.ProcessingInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.io.File
import utils.resolveUriForPath

internal object OutboxJobs {
    private val outboxLock = Any()
    /**
     * Kotlin does not allow suspending calls inside a synchronized block, so whole flushes are
     * serialised by this separate lock.
     */
    private val outboxFlushMutex = Mutex()
    /**
     * SupervisorJob keeps one failed delivery from cancelling the others.
     */
    private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun flushOutbox(context: Context) {
        outboxFlushMutex.withLock {
            val batch = synchronized(outboxLock) {
                // Only the first entry per dedupeKey is taken, at most 50: entries A, A, B give a
                // batch of A and B.
                val seen = HashSet<String>()
                readOutbox(context).filter { seen.add(it.dedupeKey) }.take(50)
            }
            if (batch.isEmpty()) return@withLock
            val nowMs = System.currentTimeMillis()
            val keep = ArrayList<PendingJobEvent>()
            for (event in batch) {
                // Events that already failed wait five minutes before the next attempt.
                if (event.attempts > 0 && nowMs - event.queuedAtMs < 5 * 60_000L) {
                    keep.add(event)
                    continue
                }
                // A failure bumps attempts and stamps queuedAtMs with now, restarting the wait;
                // the fifth failure drops the event instead of keeping it.
                if (!sendBackgroundUpdate(event)) {
                    val nextAttempts = event.attempts + 1
                    if (nextAttempts >= 5) {
                        Log.i("IVAJob", "background job_updated dropped after $nextAttempts failed attempts")
                    } else {
                        keep.add(event.copy(attempts = nextAttempts, queuedAtMs = nowMs))
                    }
                }
            }
            // The file is re-read because reportJobEvent may have appended during sending; every
            // entry whose key was in the batch, duplicates included, is removed, and the kept ones
            // go after the rest.
            synchronized(outboxLock) {
                val keys = batch.mapTo(HashSet()) { it.dedupeKey }
                val remaining = readOutbox(context).filterNot { it.dedupeKey in keys }
                writeOutbox(context, ArrayList(remaining + keep))
            }
        }
    }

    /**
     * Returns FFprobe's properties as text, or null when the file is missing, the result is blank
     * or anything throws. The sentinel "uri_is_null" means no URI was resolved, so the plain path
     * is probed.
     */
    fun probeMediaInfo(path: String, uriOverride: String?): String? = runCatching {
        val file = File(path)
        if (!file.exists()) return@runCatching null
        val jsonContext = uriOverride ?: file.extension.takeIf { it.isNotEmpty() }
        val safUriParam = resolveUriForPath(Uri.fromFile(file).toString(), jsonContext).let { if (it == "uri_is_null") null else it }
        val mediaInfo = FFprobeKit.getMediaInformation(safUriParam ?: path)
        mediaInfo?.mediaInformation?.allProperties?.toString()?.takeIf { it.isNotBlank() }
    }.getOrNull()

    private val jsonParse = kotlinx.serialization.json.Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /**
     * Writes one JSON line per event; callers hold outboxLock. False on any error makes
     * reportJobEvent drop the event without flushing.
     */
    private fun appendToOutbox(context: Context, event: PendingJobEvent): Boolean {
        return try {
            val file = File(context.filesDir, "iva_pending_job_events.json")
            file.parentFile?.mkdirs()
            file.appendText(jsonParse.encodeToString(event) + "\n")
            true
        } catch (t: Throwable) {
            Log.w("IVAJob", "outbox append failed: ${t.javaClass.simpleName}")
            false
        }
    }

    /**
     * Returns early unless the token and job id are non-blank and isIvaJob is set.
     */
    fun reportJobEvent(context: Context, info: ProcessingInfo?, phase: JobPhase) {
        val token = info?.jobToken?.takeIf { it.isNotBlank() } ?: return
        val jobId = info.jobId?.takeIf { it.isNotBlank() } ?: return
        if (!info.isIvaJob) return
        val appContext = context.applicationContext
        FileDurationFixCallback.init(appContext)
        val eventId = info.taskId?.takeIf { it.isNotBlank() } ?: "f0-unknown"
        val rawFrames = info.attemptCount
        // FAILED reports attemptCount as is, other phases one less, never below zero: 3 gives 3 or
        // 2, and 0 gives 0 either way.
        val reportedFrames = if (phase == JobPhase.FAILED) rawFrames.coerceAtLeast(0)
            else (rawFrames - 1).coerceAtLeast(0)
        val pathSource = info.outputPath
        // The format's extension wins; otherwise "/out/a.mp4" gives "mp4" and a path without a dot
        // gives null.
        val outputExtension = info.outputFormat?.extension
            ?: pathSource?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }
        val originalSizeBytes = info.originalSize.takeIf { it > 0L }
        val errorMessage = if (phase == JobPhase.FAILED) {
            val raw = info.statusMessage
            val fallbackMessage = appContext.getString(2131952071)
            // Generic failure texts are replaced by the fallback message.
            val sdkFalseFailure = listOf(
                appContext.getString(2131951790), appContext.getString(2131951791), "Compression failed.")
            val trimmed = raw?.trim().orEmpty()
            // Blank text, the fallback itself or a generic text, compared case-insensitively,
            // becomes the fallback; anything else is sent trimmed.
            if (trimmed.isEmpty() || trimmed.equals(fallbackMessage, ignoreCase = true)
                || sdkFalseFailure.any { it.equals(trimmed, ignoreCase = true) }
            ) fallbackMessage else trimmed
        } else {
            info.statusMessage?.takeIf { it.isNotBlank() }
        }
        val correlationId = info.correlationId?.takeIf { it.isNotBlank() }
        // A missing file has length 0, which ends up null like a read error.
        val outputSizeBytes = pathSource?.let { path -> runCatching { File(path).length() }.getOrNull() }?.takeIf { it > 0L }
        // Repeats of the same job, event, phase and path share a key, e.g. "j1|t7|FAILED|" with no
        // path, so flushOutbox collapses them.
        val dedupeKey = "$jobId|$eventId|${phase.name}|${pathSource.orEmpty()}"
        val payload = ChatMessageFactory.jobUpdatedEvent(
            phase,
            jobId,
            eventId,
            reportedFrames,
            outputSizeBytes,
            originalSizeBytes,
            errorMessage,
            correlationId,
            null,
            null,
            false,
        )
        val eventPayload = jsonParse.encodeToString(kotlinx.serialization.serializer<JobUpdatedEvent>(), payload)
        // Attempts 0 and queuedAtMs 0 let the first flush send it at once.
        val pending = PendingJobEvent(dedupeKey = dedupeKey, token = token, eventJson = eventPayload, attempts = 0, queuedAtMs = 0L)
            .takeIf { synchronized(outboxLock) { appendToOutbox(appContext, it) } } ?: return
        // The flush also delivers anything left over from earlier reports.
        backgroundScope.launch { deliverPhaseReport(phase, pathSource, appContext, outputExtension, jobId, eventId, reportedFrames, outputSizeBytes, originalSizeBytes, errorMessage, correlationId, pending.dedupeKey) }
    }

    /**
     * An empty list deletes the file; otherwise a temp file is renamed over it, falling back to
     * writing in place. Errors are only logged.
     */
    private fun writeOutbox(context: Context, events: ArrayList<PendingJobEvent>) {
        try {
            val file = File(context.filesDir, "iva_pending_job_events.json")
            if (events.isEmpty()) {
                if (file.exists()) file.delete()
            } else {
                val body = events.joinToString(separator = "\n", postfix = "\n") { jsonParse.encodeToString(it) }
                val tmp = File(file.parentFile, "iva_pending_job_events.json.tmp")
                tmp.writeText(body)
                if (!tmp.renameTo(file)) {
                    file.writeText(body)
                    runCatching { tmp.delete() }
                }
            }
        } catch (t: Throwable) {
            Log.w("IVAJob", "outbox write failed: ${t.javaClass.simpleName}")
        }
    }

    /**
     * Blank lines are skipped and undecodable ones dropped, keeping the rest; if the file cannot
     * be read at all it is deleted and the queue is empty.
     */
    private fun readOutbox(context: Context): List<PendingJobEvent> {
        val file = File(context.filesDir, "iva_pending_job_events.json")
        if (!file.exists()) return emptyList()
        return try {
            val out = ArrayList<PendingJobEvent>()
            var malformed = 0
            file.forEachLine { line ->
                if (line.isNotBlank()) {
                    try {
                        out.add(jsonParse.decodeFromString(line))
                    } catch (_: Throwable) {
                        malformed++
                    }
                }
            }
            if (malformed > 0) Log.w("IVAJob", "outbox: skipped $malformed unreadable entr(ies)")
            out
        } catch (t: Throwable) {
            Log.w("IVAJob", "outbox unreadable (${t.javaClass.simpleName}) \u2014 discarding queue")
            runCatching { file.delete() }
            emptyList()
        }
    }

    /** Sends what the outbox holds now that a phase was reported; a failed send stays queued for the next flush. */
    private suspend fun deliverPhaseReport(
        phase: JobPhase, outputPath: String?, context: Context, outputExtension: String?, jobId: String, fileId: String,
        fileNo: Int, outputBytes: Long?, originalBytes: Long?, error: String?, errorCode: String?, dedupeKey: String,
    ) {
        Log.i("IVAJob", "job_updated ${phase.name} $jobId/$fileId queued as $dedupeKey")
        flushOutbox(context)
    }

    /**
     * A new repository per event; a construction error, an exception or no answer within 20
     * seconds all count as failure, which flushOutbox retries.
     */
    private suspend fun sendBackgroundUpdate(event: PendingJobEvent): Boolean {
        val repo = runCatching {
            ChatRepository(
                sessionCache = GuestAuthRepository(DefaultChatRepository, BackendClients.authClient.value),
                userAgent = "21.8.0",
                httpClient = BackendClients.chatClient.value,
                initClient = BackendClients.uploadClient.value, connectionState = MutableStateFlow("openai"))
        }.getOrNull() ?: return false
        return try {
            withTimeoutOrNull(20_000L) { repo.getToken(event.token, event.eventJson) } ?: false
        } catch (t: Throwable) {
            Log.i("IVAJob", "background job_updated send failed: ${t.javaClass.simpleName}")
            false
        }
    }
}
