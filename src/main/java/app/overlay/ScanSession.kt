/*
 * Ties a MediaScannerConnection to the scan of one file. The caller sets scannedPath and
 * connection before connecting. The connected callback starts the scan with the given MIME type,
 * and the completion callback disconnects. If connection is still unset when a callback fires,
 * that callback does nothing.
 */
package app.overlay

import android.media.MediaScannerConnection
import android.net.Uri

/**
 * One media scan of a saved file: [listener] scans [scannedPath] as [mimeType] once [connection]
 * is connected, and disconnects when the scan is done.
 */
class ScanSession(private val mimeType: String) {
    var scannedPath: String? = null
    var connection: MediaScannerConnection? = null

    val listener = object : MediaScannerConnection.MediaScannerConnectionClient {
        override fun onMediaScannerConnected() {
            connection?.scanFile(scannedPath, mimeType)
        }

        override fun onScanCompleted(path: String?, uri: Uri?) {
            connection?.disconnect()
        }
    }
}
