/*
 * Holds the shared Crashlytics instance, looked up once when the client is constructed.
 */
package secondaryclient

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** The editor's crash client: Firebase Crashlytics. */
class SecondaryClient(context: Context) {
    val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
}
