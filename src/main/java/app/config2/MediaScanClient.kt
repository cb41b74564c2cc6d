/*
 * Drives a MediaScannerConnection from connect through scan to disconnect. Mode 0 reads the
 * connection, path and MIME type from a ComponentHolder and disconnects after the first
 * completion. Any other mode scans target as an audio path through the shared
 * FormatUtils.connection.
 */
package app.config2

import android.media.MediaScannerConnection
import android.net.Uri
import app.support2.FormatUtils
import app.overlay.ComponentHolder

class MediaScanClient(private val target: Any, private val mode: Int) : MediaScannerConnection.MediaScannerConnectionClient {
    override fun onMediaScannerConnected() {
        when (mode) {
            0 -> {
                val holder = target as ComponentHolder
                if ((holder.actionButton as MediaScannerConnection).isConnected) {
                    (holder.actionButton as MediaScannerConnection).scanFile(holder.component as String, holder.delegate as String)
                }
            }
            else -> {
                if (FormatUtils.connection.isConnected) {
                    FormatUtils.connection.scanFile(target as String, "audio/*")
                }
            }
        }
    }

    override fun onScanCompleted(s: String?, uri: Uri?) {
        when (mode) {
            0 -> {
                ((target as ComponentHolder).actionButton as MediaScannerConnection).disconnect()
            }
            else -> {
                // scannedCount and totalCount are shared across instances; the connection closes
                // and both counters reset to zero only once they match.
                FormatUtils.scannedCount++
                if (FormatUtils.totalCount == FormatUtils.scannedCount) {
                    FormatUtils.connection.disconnect()
                    FormatUtils.scannedCount = 0
                    FormatUtils.totalCount = 0
                }
            }
        }
    }
}
