/*
 * Holds either a kind or an audio player, and can show a short no-internet toast on the current
 * activity.
 */
package app.dialog

import android.widget.Toast
import app.activityresult.ActivityTracker
import app.localization3.Config
import app.player.AudioPlayer

/**
 * The denoise preview's helpers: kind 2 tells the user that there is no connection; built on an
 * audio player, it is that player's runner.
 */
class SuspendableRunner {
    val kind: Int
    val player: AudioPlayer?

    constructor(kind: Int) {
        // A runner built from a kind has no player.
        this.kind = kind
        player = null
    }

    /**
     * A runner built from a player always has kind 0.
     */
    constructor(player: AudioPlayer) {
        kind = 0
        this.player = player
    }

    fun showNetworkError() {
        // With no current activity, the call returns without showing anything.
        val activity = ActivityTracker.currentActivity() ?: return
        // The toast is posted to the UI thread, so showNetworkError may be called from any thread.
        activity.runOnUiThread {
            Toast.makeText(activity, Config.localization.noInternet, Toast.LENGTH_SHORT).show()
        }
    }
}
