/*
 * Builds chat requests and job-update events for the assistant chat. buildRequest is the shared
 * builder: showRatingDialog and showReportDialog trim and check their inputs, then pass the built
 * request to ChatClient.send. jobUpdatedEvent maps a JobPhase to a state string, optional
 * instruction text, size statistics and error info, and returns the event without sending it. The
 * object keeps no state, so its methods can be called in any order.
 */
package aichat.ui

import android.os.Build
import app.chat.AppInfo
import app.chat.ChatClient
import app.chat.ChatRequest
import app.chat.DeviceInfo
import app.chat.ErrorInfo
import app.chat.JobUpdatedEvent
import app.chat.SizeStats
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import java.time.Instant
import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonPrimitive

internal object ChatMessageFactory {

    /**
     * Each argument fills one request field. File ids become JSON string values, and submittedAt
     * is the current UTC instant as ISO-8601 text.
     */
    fun buildRequest(
        systemText: String,
        clientEvent: String,
        userText: String?,
        fileIds: List<String>?,
        rating: Int?,
        isPositive: Boolean?,
    ): ChatRequest {
        return ChatRequest(
            sessionId = systemText,
            source = clientEvent,
            message = userText,
            issues = fileIds?.map { JsonPrimitive(it) },
            stars = rating,
            dontShowAgain = isPositive,
            submittedAt = Instant.now().toString(),
            app = AppInfo(),
            device = DeviceInfo(model = Build.MODEL ?: ""),
        )
    }

    fun jobUpdatedEvent(
        state: JobPhase,
        jobId: String,
        fileId: String,
        fileNo: Int,
        outputBytes: Long? = null,
        originalBytes: Long? = null,
        error: String? = null,
        errorCode: String? = null,
        compressedFileId: String? = null,
        outputSizeHuman: String? = null,
        appendSystem: Boolean = true,
    ): JobUpdatedEvent {
        val stateStr = when (state) {
            JobPhase.RUNNING -> "started"
            JobPhase.SUCCESS -> "success"
            JobPhase.FAILED -> "failed"
            JobPhase.CANCELLED -> "cancelled"
        }
        // Only RUNNING, and SUCCESS when appendSystem is true, carry instruction text; FAILED and
        // CANCELLED get null.
        val systemText = when (state) {
            JobPhase.RUNNING ->
                "Compression started. Acknowledge in one short line. " +
                    "NEVER show the jobId or any internal id to the user."
            JobPhase.CANCELLED -> null
            JobPhase.SUCCESS ->
                if (appendSystem) {
                    "Compression succeeded. Acknowledge in one short line that the file is " +
                        "compressed and can be found in output folder. Then offer the user's " +
                        "likely next steps as quick replies: an ACTION entry to compare with " +
                        "the original (tool compression_compare_with_original) and an ACTION " +
                        "entry to play the result (tool compression_play_output) — each carrying " +
                        "this event's compressedFileId in args — plus a plain entry to compress " +
                        "another video."
                } else {
                    null
                }
            JobPhase.FAILED -> null
        }
        val sizeStats = if (state == JobPhase.SUCCESS) {
            // Zero or negative byte counts count as missing, so no ratio is computed from them and
            // nothing divides by zero.
            val comp = outputBytes?.takeIf { it > 0L }
            val orig = originalBytes?.takeIf { it > 0L }
            // Percentage saved, rounded to one decimal place.
            val ratio = if (comp != null && orig != null) {
                ((1.0 - comp.toDouble() / orig) * 100.0 * 10.0).roundToInt() / 10.0
            } else {
                null
            }
            SizeStats(
                compressedBytes = comp,
                compressionRatio = ratio,
            )
        } else {
            null
        }
        val errorInfo = if (state == JobPhase.FAILED && error != null) {
            // A blank error message produces no ErrorInfo at all, and a blank error code is sent
            // as null.
            val t = error.trim().ifEmpty { null }
            if (t != null) {
                val c = if (errorCode.isNullOrBlank()) null else errorCode
                ErrorInfo(
                    code = c,
                    systemText = "Show this message to the user: $t",
                )
            } else null
        } else null
        // outputSizeHuman and compressedFileId are dropped unless the state is SUCCESS, even if
        // the caller passed them.
        return JobUpdatedEvent(
            event = "job_updated",
            jobId = jobId,
            fileId = fileId,
            state = stateStr,
            outputSizeHuman = if (state == JobPhase.SUCCESS) outputSizeHuman else null,
            systemText = systemText,
            fileNo = fileNo,
            sizeStats = sizeStats,
            error = errorInfo,
            compressedFileId = if (state == JobPhase.SUCCESS) compressedFileId else null,
        )
    }

    /**
     * Sends a rating_dialog request and returns silently for a null or blank job id or stars
     * outside 1..5. The trimmed job id goes into the first request argument, and isPortraitVideo
     * goes into the last.
     */
    suspend fun showRatingDialog(
        jobId: String?,
        stars: Int,
        devMode: String?,
        devError: List<String>,
        isPortraitVideo: Boolean,
    ) {
        if (jobId == null) return
        val trimmedJobId = jobId.trim().ifEmpty { null } ?: return
        if (stars !in 1..5) return
        val trimmedDevMode = devMode?.trim().orEmpty()
        // Blank error strings are dropped, and an empty list is sent as null.
        val cleanErrors = devError.filter { !it.isBlank() }
        ChatClient.send(
            buildRequest(
                systemText = trimmedJobId,
                clientEvent = "rating_dialog",
                userText = trimmedDevMode.ifEmpty { null },
                fileIds = cleanErrors.ifEmpty { null },
                rating = stars,
                isPositive = isPortraitVideo,
            ),
        )
    }

    /**
     * Sends a report_dialog request only when there is non-blank text or at least one non-blank
     * error, and only with a non-blank job id. Rating and the flag stay null.
     */
    suspend fun showReportDialog(
        jobId: String?,
        devMode: String?,
        devError: List<String>,
    ) {
        val trimmedDevMode = devMode?.trim().orEmpty()
        val cleanErrors = devError.filter { !it.isBlank() }
        if (trimmedDevMode.isEmpty() && cleanErrors.isEmpty()) return
        if (jobId == null) return
        val trimmedJobId = jobId.trim().ifEmpty { null } ?: return
        ChatClient.send(
            buildRequest(
                systemText = trimmedJobId,
                clientEvent = "report_dialog",
                userText = trimmedDevMode.ifEmpty { null },
                fileIds = cleanErrors.ifEmpty { null },
                rating = null,
                isPositive = null,
            ),
        )
    }
}
