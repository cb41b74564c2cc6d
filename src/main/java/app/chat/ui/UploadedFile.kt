package app.chat.ui

import androidx.compose.ui.graphics.ImageBitmap
import app.actions.ChatJobResult
import app.thumbnail.Thumbnail

/** One file of a job shown in the chat, with the state of its compression. */
data class UploadedFile(
    val name: String,
    val sizeBytes: Long?,
    val status: UploadStatus,
    val thumbnail: Thumbnail? = null,
    val isDeleted: Boolean = false,
    val originalDeleted: Boolean = false,
)

/** Where a file of a job stands. */
sealed interface UploadStatus

object QueuedStatus : UploadStatus

data class ProcessingStatus(val progress: Int?, val currentSize: Long?) : UploadStatus

data class CompletedStatus(val result: ChatJobResult) : UploadStatus

object FailedStatus : UploadStatus

object StoppedStatus : UploadStatus

/** What the file rows of a job card do. */
interface FileActions {
    fun onOpen(card: ResultCardMessage)
    fun onPlay(card: ResultCardMessage)
    fun onCompare(card: ResultCardMessage)
    fun onShare(card: ResultCardMessage)
    fun onDelete(card: ResultCardMessage)
    fun onDeleteOriginal(card: ResultCardMessage)
    fun onCancel()
}

/** A media file the chat lists, with what is known of it. */
data class MediaItem(
    val title: String,
    val path: String?,
    val uri: String?,
    val mimeType: String,
    val isVideo: Boolean,
    val durationMs: Long?,
    val bitrate: Long?,
    val resolution: String?,
    val frameRate: Double?,
    val thumbnail: ImageBitmap?,
)

/** A list of media files in the feed. */
data class MediaListMessage(override val id: Long, val items: List<MediaItem>) : Identifiable
