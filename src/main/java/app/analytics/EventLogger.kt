/*
 * Logs a Firebase event with no parameters under the given name, callable as a static method from
 * Java.
 */
package app.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs what the user did on a screen as an analytics event of that name. */
object EventLogger {
    @JvmStatic
    fun logEvent(context: Context, name: String) {
        FirebaseAnalytics.getInstance(context).logEvent(name, null)
    }
}
