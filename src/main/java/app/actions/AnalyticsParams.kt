/*
 * Collects analytics parameters in insertion order; a string is kept only if it is a short
 * lowercase token, and ints are stored as Long.
 */
package app.actions

import android.util.Log

class AnalyticsParams {
    val params = LinkedHashMap<String, Any?>()

    fun putToken(key: String, value: String) {
        if (TOKEN_PATTERN.matches(value)) {
            params[key] = value
        } else {
            Log.w("IVAAnalytics", "IVA analytics: dropped non-token value for '$key' (privacy guard)")
        }
    }

    fun putInt(value: Int, key: String) {
        params[key] = value.toLong()
    }

    fun toMap(): LinkedHashMap<String, Any?> = LinkedHashMap(params)

    companion object {

        // Allows 1 to 40 characters of a-z, 0-9 and underscore, so "lt_5mb" passes while
        // "Clip.mp4" is logged and dropped.
        val TOKEN_PATTERN = (Regex("^[a-z0-9_]{1,40}$"))
    }
}
