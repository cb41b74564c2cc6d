/*
 * Sends a Firebase screen_view event that uses the same name for both screen name and screen
 * class, for example "Home" for both.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs which screen the user sees. */
object ScreenTracker {
    fun track(context: Context, screenName: String) {
        val bundle = Bundle()
        bundle.putString("screen_name", screenName)
        bundle.putString("screen_class", screenName)
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", bundle)
    }
}
