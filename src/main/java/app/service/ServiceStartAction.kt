/*
 * Turns a failed foreground-service start into controller state. Both index values take the same
 * path, so the index does not change behaviour. On failure, it logs an analytics event when an
 * activity is current, clears the shared running flag, and sets the controller's status to FAILED.
 */
package app.service

import android.content.Intent
import app.chat.context.AppContext
import app.navigation.ScreenNavigator
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService

// Starts the processing foreground service; if that fails, the process is marked as failed.
class ServiceStartAction(
    private val index: Int,
    private val controller: ProcessingController,
) {
    fun invoke() {
        when (index) {
            0 -> {
                try {
                    val intent = Intent(AppContext.context, ProcessingService::class.java)
                    // startForegroundService can throw, for example when the system does not allow
                    // a foreground service to start at that moment. Any such exception lands in
                    // the catch below.
                    AppContext.context?.startForegroundService(intent)
                } catch (e: Exception) {
                    try {
                        val currentActivity = ScreenNavigator.getCurrentActivity()
                        if (currentActivity != null) {
                            FirebaseAnalytics.getInstance(currentActivity).logEvent("foreground_service_start_failed", null)
                        }
                    } catch (e: Exception) {
                    }
                    // Clearing the stored flag and emitting FAILED lets ComposeContent count the
                    // run as an error, after which onProcessClicked lets the user leave the
                    // screen.
                    ProcessingController.setProcessRunning(false)
                    controller.statusFlow.value = Status.FAILED
                }
            }
            else -> {
                try {
                    val intent = Intent(AppContext.context, ProcessingService::class.java)
                    AppContext.context?.startForegroundService(intent)
                } catch (e: Exception) {
                    try {
                        val currentActivity = ScreenNavigator.getCurrentActivity()
                        if (currentActivity != null) {
                            FirebaseAnalytics.getInstance(currentActivity).logEvent("foreground_service_start_failed", null)
                        }
                    } catch (e: Exception) {
                    }
                    ProcessingController.setProcessRunning(false)
                    controller.statusFlow.value = Status.FAILED
                }
            }
        }
    }
}
