/*
 * Wraps one Firebase event as a Runnable for a thread or executor. Any exception from logging is
 * swallowed, so the runner never sees it.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs one analytics event; run on a background thread so the caller is not held up. */
class AnalyticsEventTask(val context: Context, val name: String, val params: Bundle?) : Runnable {
    override fun run() {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, params)
        } catch (_: Exception) {
        }
    }
}
