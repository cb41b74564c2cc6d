/*
 * Process-wide mutable slots shared by ffmpeg steps. Each step overwrites the callback, duration,
 * handler and cancel flag, so only one step's state is held at a time.
 */
package android.support.v4.media.session

import android.content.SharedPreferences
import app.processing.callbacks.StatusCallback
import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler

/** App-wide holder of the IVA analytics sink (event name and parameters) and of the running ffmpeg step. */
object AppSessionHolder {
    /**
     * Null until set; callers invoke it with an event name and a parameter map.
     */
    @JvmField
    var analyticsLogger: ((String, Map<String, Any?>) -> Unit)? = null

    /** The running ffmpeg step's status callback; a later step replaces it. */
    @JvmField
    var statusCallback: StatusCallback? = null

    /** The running step's input duration in milliseconds. */
    @JvmField
    var durationMillis: Long = 0L

    /** The running step's response handler. */
    @JvmField
    var responseHandler: ExecuteBinaryResponseHandler? = null

    /** Set by a step's cancel, so the run's failure is reported as a cancel. */
    @JvmField
    var canceled: Boolean = false

    /** The cross-promotion preferences (app_promo_shared_pref), opened at the app's start. */
    @JvmField
    var promoPrefs: SharedPreferences? = null
}
