/*
 * Each value becomes its own "compression_settings" event with a single "value" parameter, so one
 * start can log several events.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs the settings a compression starts with, one event per value. */
class CompressionEventLogger(private val context: Context) {
    fun log(value: String) {
        val params = Bundle()
        params.putString("value", value)
        FirebaseAnalytics.getInstance(context).logEvent("compression_settings", params)
    }
}
