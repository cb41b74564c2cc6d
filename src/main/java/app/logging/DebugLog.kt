/*
 * Writes debug messages to the Android log under the tag "DebugLog".
 */
package app.logging

import android.util.Log

object DebugLog {
    fun log(message: String) {
        Log.d("DebugLog", message)
    }
}
