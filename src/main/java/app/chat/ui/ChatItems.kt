/*
 * Data types for the chat feed: messages, attachment groups and tool-step lists identified by id,
 * plus the request events the screen receives. OpenChats keeps process-wide state about open chat
 * screens, together with a lock object. MediaLabels formats sizes, resolutions and reductions, and
 * decides which picked files count as video.
 */
package app.chat.ui

import app.actions.ChatJobResult
import app.backend.UploadFile
import app.thumbnail.Thumbnail
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale

/** An item of the chat feed. */
typealias ChatItem = Identifiable

/** A feed item that is a message. */
interface UiMessage : Identifiable

/** A quick action shown under a message. */
data class ChatMessageAction(val label: String, val tool: String? = null, val argsJson: String? = null, val used: Boolean = false)

/** The media the user attached in one go, one row each. */
data class AttachmentGroup(override val id: Long, val files: List<AttachmentRow>) : Identifiable

/** One attached file: its details fill in as the probe and the thumbnail come back. */
data class AttachmentRow(
    val path: String,
    val subtitle: String,
    val sizeBytes: Long?,
    val durationMs: Long?,
    val resolution: String?,
    val fps: Double?,
    val isVideo: Boolean,
    val thumbnail: Thumbnail?,
    val displayName: String,
    val uri: String,
)

/** The steps of a tool run, each with its state. */
data class ToolStepsMessage(override val id: Long, val steps: List<ToolStep>) : Identifiable

data class ToolStep(val name: String, val status: Any?, val saved: Boolean = false)

/** The state of a step that finished with a result. */
data class StepCompleted(val result: ChatJobResult)

/** Events to the screen: show a result's details, compare it with its source, open it. */
data class ResultInfoRequest(val path: String, val sourcePath: String?, val originalBytes: Long?, val durationMs: Long?)

data class CompareRequest(val outputPath: String, val sourcePath: String)

data class OpenRequest(val path: String)

/** The chat screens open in this process. */
object OpenChats {
    val lock = Any()

    @Volatile
    var current: Any? = null
    var count: Int = 0
    val pending = ArrayList<Any>()
}

/** Labels and checks for the media of the chat. */
object MediaLabels {
    /**
     * Extensions are listed in lower case, to match the lowercased suffix that isVideo compares.
     */
    private val VIDEO_EXTENSIONS = setOf("mp4", "mkv", "mov", "m4v", "3gp", "avi", "flv", "ts", "mts", "m2ts", "webm")

    /** True when [block] finishes within [timeoutMs] and reports success. */
    suspend fun completesWithin(timeoutMs: Long, block: suspend () -> Boolean): Boolean =
        withTimeoutOrNull(timeoutMs) { block() } ?: false

    /**
     * The path wins over the name, and the text after its last dot, lowercased, must be in the
     * set, so clip.MP4 counts as video and a name with no dot does not.
     */
    fun isVideo(item: PickedMedia): Boolean =
        (item.path ?: item.name).substringAfterLast('.', "").lowercase(Locale.US) in VIDEO_EXTENSIONS

    /** 1536 bytes read "1.5 KB"; unknown or empty sizes give null. */
    fun formatSize(bytes: Long?): String? {
        if (bytes == null || bytes <= 0L) return null
        val units = listOf("B", "KB", "MB", "GB")
        var value = bytes.toDouble()
        var unit = 0
        // Stops at GB, so 5 TiB of bytes prints 5120.0 GB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Below 1024 the raw count prints without decimals, as in 512 B.
        return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.1f %s", value, units[unit])
    }

    /** "1920x1080" when both sides are known, else null. */
    fun resolution(width: Int?, height: Int?): String? =
        if (width != null && height != null && width > 0 && height > 0) "${width}x$height" else null

    /** How much smaller the output is, in whole percent; null when a size is unknown. */
    fun reduction(originalBytes: Long?, outputBytes: Long?): Int? {
        // Integer arithmetic truncates: 1000 down to 333 bytes gives 66, and a larger output goes
        // negative, so 1000 to 1200 gives -20.
        if (originalBytes == null || outputBytes == null || originalBytes <= 0L) return null
        return ((originalBytes - outputBytes) * 100 / originalBytes).toInt()
    }

    /**
     * The same rule as resolution, read from the UploadFile's nullable width and height.
     */
    fun resolutionLabel(file: UploadFile): String? {
        val width = file.width ?: return null
        val height = file.height ?: return null
        return if (width > 0 && height > 0) "${width}x$height" else null
    }
}
