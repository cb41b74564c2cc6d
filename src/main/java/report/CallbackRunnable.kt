/*
 * Each time run is called, records the held throwable as a non-fatal Crashlytics report.
 */
package report

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports a caught exception to the crash reports (run on a background thread). */
class CallbackRunnable(private val error: Throwable, @JvmField val kind: Int) : Runnable {
    override fun run() {
        FirebaseCrashlytics.getInstance().recordException(error)
    }
}
