/*
 * Fetches the FirebaseAnalytics instance once, at construction; getInstance hands back the same
 * shared object for any context.
 */
package primaryclient

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** The editor's event client: Firebase Analytics of the given context. */
class PrimaryClient(context: Context) {
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
}
