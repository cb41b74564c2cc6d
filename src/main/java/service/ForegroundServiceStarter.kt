/*
 * Serves as a suspend callback that starts the processing foreground service from the app context;
 * if starting throws, it logs an analytics event through the current activity and resets the
 * screen's process flags.
 */
package service

import android.content.Intent
import app.chat.context.AppContext
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import kotlinx.coroutines.CoroutineScope
import lifecycle.ActivityTracker
import app.media.ui.MediaScreen

class ForegroundServiceStarter(val callback: MediaScreen, val variant: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> start()
            else -> start()
        }
    }

    private fun start() {
        try {
            val serviceIntent = Intent(AppContext.context, ProcessingService::class.java)
            AppContext.context?.startForegroundService(serviceIntent)
        } catch (e: Exception) {
            // Analytics logging has its own try, so a failure there still lets resetProcessFlags
            // run.
            try {
                // The event is logged only when an activity is current; without one, the event is
                // skipped but the flags are still reset.
                ActivityTracker.currentActivity()?.let { activity ->
                    FirebaseAnalytics.getInstance(activity)
                        .logEvent("foreground_service_start_failed", null)
                }
            } catch (ignored: Exception) {}
            callback.resetProcessFlags()
        }
    }
}
