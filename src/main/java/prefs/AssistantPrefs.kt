/*
 * Reads and writes settings through one SharedPreferences file, which is looked up from the
 * application instance on every call rather than held. Writes go through apply, so they are
 * asynchronous. The typed getters fall back to false or 0 when a key is missing. put chooses the
 * storage method from the value's runtime type, and get chooses the read method from the requested
 * class. The same object also writes a string set through d_2.z's editor and shows a rating
 * dialog.
 */
package prefs

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.d_2
import com.draranor.rating_module.RatingDialog
import com.valronia.video_compressor.common.CustomApplication

/** The app's own key-value settings, in the default preferences file. */
object AssistantPrefs {
    /**
     * The file name is the package name plus "_preferences", the same name Android's default
     * shared preferences use.
     */
    private fun prefs(): SharedPreferences {
        val app = CustomApplication.instance
        return app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs().getBoolean(key, false)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String): Int = prefs().getInt(key, 0)

    /**
     * The value comes before the key here, the opposite order from putBoolean.
     */
    @JvmStatic
    fun putInt(value: Int, key: String) {
        prefs().edit().putInt(key, value).apply()
    }

    /** Stores a Boolean, Int, Long, Float or String value under [key]. */
    @JvmStatic
    fun put(value: Any?, key: String, type: Class<*>) {
        // The type argument is never read; the branch follows value's runtime class. For example,
        // put(3.5, "k", Double::class.java) stores the string "3.5", and a null value goes to
        // putString as null.
        val editor = prefs().edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // All branches share one editor, so exactly one apply runs per call.
        editor.apply()
    }

    /** Reads key as the given type: false, 0 or null when it was never stored. */
    @JvmStatic
    fun get(type: Class<*>, key: String): Any? = when (type) {
        // Matching uses the boxed classes (Integer.class, not int.class); any other class reads a
        // string. SharedPreferences throws ClassCastException when a key was stored with another
        // type, so get(Double class, "k") after the put above returns "3.5" through the string
        // branch.
        java.lang.Boolean::class.java -> prefs().getBoolean(key, false)
        java.lang.Integer::class.java -> prefs().getInt(key, 0)
        java.lang.Long::class.java -> prefs().getLong(key, 0L)
        java.lang.Float::class.java -> prefs().getFloat(key, 0f)
        else -> prefs().getString(key, null)
    }

    /** Marks the user premium or free in the saved subscription state that the ad checks read. */
    fun setPremiumUser(premium: Boolean) {
        // When d_2.z is null, nothing is written. Otherwise a one-element set replaces whatever is
        // stored under "subscriptionType". This method has no @JvmStatic, so Java callers reach it
        // through INSTANCE.
        d_2.z?.putStringSet("subscriptionType", setOf(if (premium) "premium" else "free"))?.apply()
    }

    /** Shows the rating prompt (after a completed process, or "Rate us" in the settings). */
    @JvmStatic
    fun requestRating(activity: FragmentActivity, onDismiss: DialogInterface.OnDismissListener?) {
        // A new dialog is created on every call, so two calls show two prompts. The dismiss
        // listener is attached before show.
        val dialog = RatingDialog(activity)
        dialog.setOnDismissListener(onDismiss)
        dialog.show()
    }
}
