/*
 * Runs one lifecycle step for a VideoPlayer, chosen by state. State 0 drops the separate sound
 * players, state 1 tears down all playback, and any other value republishes the current position.
 * VideoPlayer runs state 2 every 50 ms while playing, and state 0 when it has no separate sound.
 */
package app.player

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class PlayerTask(val owner: VideoPlayer, val state: Int) {
    suspend operator fun invoke(
        scope: CoroutineScope
    ) {
        when (state) {
            0 -> {
                owner.audioPlayer?.stop()
                owner.audioPlayer = null
                owner.soundPlayer?.release()
                owner.soundPlayer = null
            }
            // The taskQueue callback is unregistered first, so it can no longer pause players that
            // are being released. Every error goes to Crashlytics, and a failure while reporting
            // is swallowed.
            1 -> {
                try {
                    owner.taskQueue.unregister()
                    owner.playingState.value = false
                    owner.exoPlayer?.stop()
                    val player = owner.exoPlayer
                    player?.pause()
                    owner.exoPlayer?.release()
                    owner.exoPlayer = null
                    owner.soundPlayer?.pausePlayback()
                    owner.soundPlayer?.stopPlayback()
                    owner.soundPlayer = null
                    owner.audioPlayer?.stop()
                    owner.audioPlayer = null
                    // A Main scope is created if missing only so that it can be cancelled and
                    // cleared just like an existing one.
                    if (owner.mainScope == null) {
                        owner.mainScope = CoroutineScope(Dispatchers.Main + Job())
                    }
                    owner.mainScope?.cancel()
                    owner.mainScope = null
                } catch (e: Exception) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (ignored: Exception) {

                    }
                }
            }
            else -> {
                // Publishes the PCM player's ms level, or the sound player's progress, or 0 when
                // neither player exists.
                owner.positionState.value = owner.currentPosition()
            }
        }
    }
}
