/*
 * Stateless helpers that the processing screens call around a job: a liveness check on a context
 * before showing UI, the keep-screen-on window flag, toasts, a null-safe name and a free-space
 * check.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import android.widget.Toast

object FormatUtils {
    /** A context that can still show UI: not a finishing or destroyed activity. */
    @JvmStatic
    fun isValid(context: Context?): Boolean {
        if (context == null) return false
        // Non-activity contexts such as the application always count as valid here. Only an
        // activity can fail, once it is finishing or destroyed.
        if (context is Activity) return !context.isFinishing && !context.isDestroyed
        return true
    }

    /** Keeps the activity's screen on while a job runs (on), or lets it turn off again. */
    @JvmStatic
    fun applyFlag(on: Boolean, activity: Activity) {
        // Adding and clearing the same flag means calls must pair, on when the job starts and off
        // when it ends, or the screen stays lit.
        if (on) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /** Shows text as a toast of the given length (0 short, 1 long). */
    @JvmStatic
    fun showToast(context: Context, duration: Int, text: String?) {
        Toast.makeText(context, text, duration).show()
    }

    /** The notification text for a file's name; empty when it has none. */
    @JvmStatic
    fun format(name: String?): String = name ?: ""

    /** The storage has room to spare: more than the storage check's 20 MB margin is free. */
    @JvmStatic
    fun hasEnoughSpace(context: Context): Boolean = com.bumptech.glide.HomePickerHolder.freeStorageBytes() >= 20971520L
}
