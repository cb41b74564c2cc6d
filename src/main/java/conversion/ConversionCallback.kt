/*
 * Subclasses override onInfoReady. The handler is bound to the main looper, so anything posted to
 * it runs on the main thread.
 */
package conversion

import android.os.Handler
import android.os.Looper
import app.media.probe.MediaStreamInfo

/** Receives the probed info of a media file on the main thread, once per request. */
open class ConversionCallback {
    /** A request is out and its result not yet delivered. */
    @JvmField
    var pending = false

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    open fun onInfoReady(info: MediaStreamInfo) {}
}
