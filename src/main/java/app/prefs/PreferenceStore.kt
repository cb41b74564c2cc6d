/*
 * Reads and writes single values in the app's package-named preferences file. get picks the typed
 * getter from the requested class, and put picks the typed setter from the value's runtime type.
 * Both sides must agree on the type used for a key.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.util.ResultUtils

/** Typed reads and writes of the app's settings, in the same file as prefs.AssistantPrefs. */
object PreferenceStore {
    /**
     * Opened on every call from the application context; the file name is the package name plus
     * "_preferences".
     */
    private fun prefs(): SharedPreferences {
        val app = ResultUtils.appContext
        return app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    /** The stored value, or null (false, 0 for Boolean and number types) when there is none. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(type: Class<T>, key: String): T? {
        val p = prefs()
        // Boxed and primitive classes both match. A missing key gives the getter's default rather
        // than null, e.g. an unset Int reads as 0. A key stored with a different type makes the
        // typed getter throw.
        return when (type) {
            String::class.java -> p.getString(key, null)
            java.lang.Boolean::class.java, Boolean::class.javaPrimitiveType -> p.getBoolean(key, false)
            java.lang.Integer::class.java, Int::class.javaPrimitiveType -> p.getInt(key, 0)
            java.lang.Long::class.java, Long::class.javaPrimitiveType -> p.getLong(key, 0L)
            java.lang.Float::class.java, Float::class.javaPrimitiveType -> p.getFloat(key, 0f)
            else -> null
        } as T?
    }

    @JvmStatic
    fun put(value: Any?, key: String, type: Class<*>) {
        val editor = prefs().edit()
        // The type argument is not consulted. A null value removes the key, and any other
        // unsupported value is saved as its toString text, so reading it back needs String.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply commits asynchronously: the change is visible in memory at once but may not be on
        // disk yet.
        editor.apply()
    }
}
