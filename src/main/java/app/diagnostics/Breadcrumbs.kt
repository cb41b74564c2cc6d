/*
 * Keeps a bounded, lock-guarded log of recent user actions, plus maps and slots where screens
 * register the state, settings, queue and media providers that a bug report reads.
 */
package app.diagnostics

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/** One labelled value of the state a bug report carries. */
data class BreadcrumbField(val label: String, val value: String?)

/**
 * What the user did last and what the screens hold, for bug reports: a short log of actions and the
 * state the open screens register.
 */
object Breadcrumbs {
    private const val MAX = 50
    private val entries = ArrayDeque<String>()

    @JvmField
    val stateProviders = ConcurrentHashMap<String, () -> List<BreadcrumbField>>()

    @JvmField
    val settingsProviders = ConcurrentHashMap<String, () -> List<BreadcrumbField>>()

    @JvmField
    var queueProvider: (() -> String?)? = null

    @JvmField
    var mediaInfoProvider: (() -> String?)? = null

    @JvmStatic
    fun log(action: String) {
        synchronized(entries) {
            entries.addLast(action)
            // The 51st entry pushes out the oldest, so at most 50 stay, ordered from oldest to
            // newest.
            if (entries.size > MAX) entries.removeFirst()
        }
        // The logcat line is written outside the lock, after the entry is stored.
        Log.i("Breadcrumbs", action)
    }

    /**
     * Returns a new list copied under the same lock, so a caller can iterate it while log keeps
     * adding entries.
     */
    fun recent(): List<String> = synchronized(entries) { entries.toList() }
}
