package prefs

import android.content.Context
import android.content.SharedPreferences
import com.valronia.video_compressor.common.CustomApplication

/** The app's own key-value settings, in the default preferences file. */
object AssistantPrefs {
    private fun prefs(): SharedPreferences {
        val app = CustomApplication.instance
        return app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String): Boolean = prefs().getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String): Int = prefs().getInt(key, 0)

    fun putInt(value: Int, key: String) {
        prefs().edit().putInt(key, value).apply()
    }
}
