package app.util

import android.app.Activity
import android.content.Context

object FormatUtils {
    /** A context that can still show UI: not a finishing or destroyed activity. */
    @JvmStatic
    fun isValid(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) return !context.isFinishing && !context.isDestroyed
        return true
    }
}
