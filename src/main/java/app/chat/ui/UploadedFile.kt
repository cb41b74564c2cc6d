/*
 * Declares the callbacks a file group card calls for each of its result cards, plus the media
 * types the feed can list. MediaListMessage joins the feed's Long id scheme through Identifiable.
 * Most MediaItem fields are nullable, so readers must allow for a missing path, uri or metadata.
 */
package app.chat.ui

import androidx.compose.ui.graphics.ImageBitmap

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
