/*
 * Starts the processing service in the foreground. If that throws, it logs an analytics event,
 * clears the saved running flag and sets the container's status to FAILED, so the screen watching
 * that flow leaves its waiting state.
 */
package app.processing2

import android.content.Intent
import app.chat.context.AppContext
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import kotlinx.coroutines.flow.MutableStateFlow
import app.activityresult.ActivityTracker

class ChatStatusInfo(val variant: Int, val container: app.processing2.ProcessingController) {
    suspend fun start() {
        try {
            val intent = Intent(AppContext.context, ProcessingService::class.java)
            AppContext.context?.startForegroundService(intent)
        } catch (e: Exception) {
            // Any analytics error is swallowed here, so the flag reset and status update below
            // still run.
            try {
                ActivityTracker.currentActivity()?.let { activity ->
                    FirebaseAnalytics.getInstance(activity).logEvent("foreground_service_start_failed", null)
                }
            } catch (ignored: Exception) {}
            app.processing2.ProcessingController.setProcessRunning(false)
            // This cast holds only for a container built by the model constructor, whose
            // statusFlow is a MutableStateFlow of Status.
            @Suppress("UNCHECKED_CAST")
            (container.statusFlow as MutableStateFlow<Status>).value = Status.FAILED
        }
    }
}
