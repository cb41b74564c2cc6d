package app.chat.ui

import android.view.WindowManager
import app.ads2.AdHelper
import com.valronia.video_compressor.common.CustomApplication
import kotlinx.coroutines.CoroutineScope

/** Returns the flag unchanged. */
internal val passthroughFlag: suspend (Boolean) -> Boolean = { it }

/** Returns the inverted flag. */
internal val negatedFlag: suspend (Boolean) -> Boolean = { !it }

/** Adds or clears the keep-screen-on flag on the current activity's window. */
internal fun setKeepScreenOn(keep: Boolean): suspend CoroutineScope.() -> Unit = {
    if (keep) {
        // Null activity or window means the call does nothing.
        CustomApplication.currentActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        // Clears the same flag; does nothing if no activity is found.
        CustomApplication.currentActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

/** Stores the flag on [AdHelper]. */
internal fun setAdFlag(value: Boolean): suspend CoroutineScope.() -> Unit = {
    AdHelper.enabled = value
}
