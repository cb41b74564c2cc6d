/*
 * Exposes Context.deleteSharedPreferences as a static call reachable from Java.
 */
package app.prefs

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Deletes SharedPreferences files.
 */
object SharedPrefsDeleter {
    /**
     * Needs API 24 and returns the platform result, true when deletion succeeded.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @JvmStatic
    fun deleteSharedPrefs(context: Context, name: String): Boolean = context.deleteSharedPreferences(name)
}
