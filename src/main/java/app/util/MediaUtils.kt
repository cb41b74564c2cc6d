/*
 * Two small helpers for the job manager. percentOf passes its counts straight to
 * utils.FormatUtils.percentOf, and scanFile asks the media scanner to index one output path.
 */
package app.util

import android.content.Context
import android.media.MediaScannerConnection
import utils.FormatUtils

/** Media helpers of the IVA job manager: progress percent and making a new output visible to the gallery. */
object MediaUtils {
    fun percentOf(done: Long, total: Long): Double = FormatUtils.percentOf(done, total)

    fun scanFile(context: Context, path: String?) {
        // A null path is skipped. Null MIME types let the scanner infer the type from the file
        // extension, and with no callback the caller is never told when indexing ends.
        if (path != null) MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
