/*
 * Tracks whether the screen is being recorded and calls a stop action when recording becomes
 * visible. register attaches a recording-state callback to the current activity's window manager,
 * isRecording returns the last reported state, and unregister detaches that same callback from
 * that same window manager.
 */
package app.guard

import android.os.Build
import android.view.WindowManager
import app.navigation.ScreenNavigator
import java.util.function.Consumer

/**
 * The preview players' screen-recording guard: [isRecording] tells whether the screen is being
 * recorded (a player then refuses to play), and [register] hands it the action that stops the
 * player when a recording starts. The state is what the system's screen-recording callback last
 * reported (Android 15 and later); where the system offers none, the screen counts as not recorded.
 */
class InterstitialListener(private val kind: Int, private var recording: Boolean) {

    private var registered: Pair<WindowManager, Consumer<Int>>? = null

    fun register(onRecording: () -> Unit) {
        val activity = ScreenNavigator.getCurrentActivity() ?: return
        // Below API level 35, or with no current activity, nothing is registered and isRecording
        // keeps returning the constructor's value.
        if (Build.VERSION.SDK_INT < 35) return
        val callback = Consumer<Int> { state ->
            recording = state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE
            if (recording) onRecording()
        }
        try {
            // The state returned at registration is stored but does not call onRecording; only
            // later reports through the callback do.
            val state = activity.windowManager.addScreenRecordingCallback(activity.mainExecutor, callback)
            recording = state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE
            registered = activity.windowManager to callback
        } catch (e: Exception) {
            // No permission or no window service: nothing is recorded that the app could see.
        }
    }

    /** The player is done: the system stops telling it of recordings. */
    fun unregister() {
        // Clearing the pair first makes a second call do nothing.
        val (windowManager, callback) = registered ?: return
        registered = null
        if (Build.VERSION.SDK_INT >= 35) windowManager.removeScreenRecordingCallback(callback)
    }

    fun isRecording(): Boolean = recording
}
