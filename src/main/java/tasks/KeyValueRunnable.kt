/*
 * Runnable that sets one Crashlytics custom key; a later value for the same key replaces the
 * earlier one in reports.
 */
package tasks

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Writes one key-value pair to the crash reports (run on a background thread). */
class KeyValueRunnable(@JvmField val kind: Int, private val key: String, private val value: String) : Runnable {
    override fun run() {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }
}
