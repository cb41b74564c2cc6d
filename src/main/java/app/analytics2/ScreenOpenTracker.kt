/*
 * Logs a screen-open event as soon as an instance is built: a "screen_open_event" analytics event
 * carrying BundleFactory.create("open", screenKey), then a Crashlytics line "open : " plus the
 * key. Each call sits in its own try, so a logging failure never aborts construction or skips the
 * other call. Apart from that, the instance only holds flags and item state as MutableStateFlows
 * for collectors.
 */
package app.analytics2

import app.screenstate.ClickGuard
import app.screenstate.DataHolder
import app.tracking.ActivityTracker
import app.ui.state.ProcessingLogger
import app.util.BundleFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import nf.o_2

class ScreenOpenTracker(screenKey: String, label: String?) {
    val label = label
    val appConfig = DataHolder
    val eventSource = ClickGuard(0)
    val items = MutableStateFlow(
        o_2.F0(DataHolder.initialItems())
    )
    val activeState = MutableStateFlow(false)
    var isBusy = false
    val dispatcher = ProcessingLogger(17)

    val loadingState = MutableStateFlow(false)

    /**
     * Each xxxFlow property is the same object as its xxxState, so a write through either is seen
     * by collectors of both.
     */
    val loadingFlow: MutableStateFlow<Boolean> = loadingState

    val errorState = MutableStateFlow(false)
    val errorFlow: MutableStateFlow<Boolean> = errorState

    val successState = MutableStateFlow(false)
    val successFlow: MutableStateFlow<Boolean> = successState

    val refreshState = MutableStateFlow(false)
    val refreshFlow: MutableStateFlow<Boolean> = refreshState

    init {
        val bundle = BundleFactory.create("open", screenKey)
        try {
            val activity = ActivityTracker.currentActivity()
            if (activity != null) {
                FirebaseAnalytics.getInstance(activity)
                    .logEvent("screen_open_event", bundle)
            }
        } catch (e: Exception) {
        }
        try {
            FirebaseCrashlytics.getInstance().log("open : ".plus(screenKey))
        } catch (e: java.lang.Exception) {
        }
    }
}
