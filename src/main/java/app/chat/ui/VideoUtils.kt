/*
 * Stateless helpers for chat media: classifying a picked file as video by its extension,
 * formatting byte counts and resolutions for display (null when unknown), and running a suspending
 * block under a timeout that reports success as a Boolean.
 */
package app.chat.ui

import app.chat.MediaFileInfo
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

object VideoUtils {
    fun isVideoFile(file: PickedMedia): Boolean {
        // Takes the text after the last dot, or empty when there is none, so "clip.MP4" gives
        // "mp4" and "README" matches nothing.
        val extension = file.name.substringAfterLast('.', "").lowercase(Locale.US)
        return extension in videoExtensions
    }

    fun formatSize(bytes: Long): String? {
        if (bytes <= 0) return null
        // Decimal megabytes: 1,500,000 bytes gives "1.5 MB", while from 100 MB upward no decimal
        // is kept, so 123,456,789 gives "123 MB".
        val mb = bytes.toDouble() / 1_000_000.0
        return if (mb >= 100.0) {
            String.format(Locale.US, "%.0f MB", mb)
        } else {
            String.format(Locale.US, "%.1f MB", mb)
        }
    }

    fun formatResolution(info: MediaFileInfo): String? {
        val width = info.width?.takeIf { it > 0 }
        val height = info.height?.takeIf { it > 0 }
        // Both sides must be positive; otherwise null.
        return if (width != null && height != null) "${width}×${height}" else null
    }

    suspend fun runWithTimeout(timeoutMs: Long, block: suspend () -> Unit): Boolean {
        return try {
            withTimeout(timeoutMs) { block() }
            true
        } catch (_: TimeoutCancellationException) {
            false
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            false
        }
    }

    val videoExtensions = setOf(
        "mp4",
        "mkv",
        "webm",
        "mov",
        "avi",
        "m4v",
        "3gp"
    )
}
