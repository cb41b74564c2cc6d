/*
 * A no-argument callback that starts the tracked audio player, and does nothing when no player is
 * set.
 */
package app.listeners

import app.activityresult.ActivityTracker

/** Kind 12: the denoise preview's audio player is prepared, so its sound starts. */
class PlaybackListener(private val kind: Int) : () -> Unit {
    override fun invoke() {
        ActivityTracker.audioPlayer?.play()
    }
}
