package app.util

import android.app.Activity
import android.content.Context
import android.widget.Toast

object FormatUtils {
    /** A context that can still show UI: not a finishing or destroyed activity. */
    @JvmStatic
    fun isValid(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) return !context.isFinishing && !context.isDestroyed
        return true
    }

    /** Shows message as a toast; length is Toast's (0 short, 1 long). */
    @JvmStatic
    fun showToast(context: Context, length: Int, message: String) {
        Toast.makeText(context, message, length).show()
    }
}
