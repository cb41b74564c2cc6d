/*
 * Each read or write is steered by a Class token. get picks the typed getter that matches the
 * boxed class, put picks the matching setter, and any other class is treated as a string. Writes
 * go through apply, so a value is readable in memory at once and reaches disk asynchronously.
 */
package com.valronia.video_compressor.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed values of the app's preferences (the same file the other screens use): a missing value
 * reads as false, 0, 0L or "" of the type asked for.
 */
object Prefs {
    /**
     * packageName + "_preferences" is the file name Android's default shared preferences use,
     * which is how these values are shared with other screens.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun get(context: Context, type: Class<*>, key: String): Any? {
        val prefs = prefs(context)
        return when (type) {
            // The tokens matched are the boxed classes; for example, Boolean::class.javaObjectType
            // is java.lang.Boolean.
            Boolean::class.javaObjectType -> prefs.getBoolean(key, false)
            Int::class.javaObjectType -> prefs.getInt(key, 0)
            Long::class.javaObjectType -> prefs.getLong(key, 0L)
            else -> prefs.getString(key, "")
        }
    }

    @JvmStatic
    fun put(context: Context, type: Class<*>, key: String, value: Any?) {
        val editor = prefs(context).edit()
        when (type) {
            // A null value is accepted only by the string branch. For the other types, a null or a
            // value of another type makes the cast throw before anything is written.
            Boolean::class.javaObjectType -> editor.putBoolean(key, value as Boolean)
            Int::class.javaObjectType -> editor.putInt(key, value as Int)
            Long::class.javaObjectType -> editor.putLong(key, value as Long)
            else -> editor.putString(key, value as String?)
        }
        editor.apply()
    }
}
