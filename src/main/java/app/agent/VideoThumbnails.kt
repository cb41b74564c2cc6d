/*
 * Reads a video's first frame with MediaMetadataRetriever. Every failure becomes null, and the
 * retriever is always released.
 */
package app.agent

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.chat.ui.PickedMedia
import app.thumbnail.Thumbnail

/** Takes the first frame of a picked video as its thumbnail; null when it can't be read. */
object VideoThumbnails {
    fun load(item: PickedMedia, context: Context): Thumbnail? {
        val retriever = MediaMetadataRetriever()
        return try {
            val path = item.path
            // A file path is preferred. Otherwise the uri string is parsed and opened through the
            // given context.
            if (path != null) retriever.setDataSource(path) else retriever.setDataSource(context, Uri.parse(item.uri))
            retriever.frameAtTime?.let { Thumbnail(it) }
        } catch (e: Exception) {
            null
        } finally {
            // Runs on success, on error and on a null frame, so the retriever's native resources
            // are always freed.
            retriever.release()
        }
    }
}
