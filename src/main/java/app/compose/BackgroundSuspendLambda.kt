/*
 * Runs one of five suspend routines on the captured target, picked by kind, with argInt used as a
 * flag, seek position or attempt number depending on the branch. Each branch casts target to its
 * own type, so a kind paired with the wrong target throws ClassCastException.
 */
package app.compose

import android.media.AudioManager
import app.activity.ActivityTracker
import app.coroutine.ActionCoroutine
import app.pipeline.PlayerHolder
import app.player.AudioPlayer
import app.state.Processing
import com.valronia.video_compressor.screens.aiChat.IvaJobMonitorActivity
import g0.Y_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Runs one of several suspend blocks, chosen by [kind], on the captured [target] and [argInt].
 * Kind 2 runs as a scroll block, the others inside a coroutine scope.
 */
class BackgroundSuspendLambda(
    private val kind: Int,
    private val target: Any,
    private val argInt: Int,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                // An argInt of 0 leaves the flag untouched. Any other value sets it true for 5000
                // ms and then back to false.
                val visibleState = target as Y_2<Boolean>
                if (argInt == 0) {
                    return
                }
                visibleState.value = true
                delay(5000L)
                visibleState.value = false
            }

            1 -> {
                val holder = target as PlayerHolder
                holder.seekController.seekTo(argInt, )
            }

            2 -> {
                val pagerState = target as ad.c_2
                pagerState.w.g()
                val pageOffsetFraction = 0.0
                if (!(-0.5 <= pageOffsetFraction) || !(pageOffsetFraction <= 0.5)) {
                    E.a_2.a("pageOffsetFraction 0.0 is not within the range -0.5 to 0.5")
                }
                pagerState.u(0f, pagerState.j(argInt), true)
            }

            3 -> {
                val player = target as AudioPlayer
                // Polls the stream volume every 500 ms while playback is on
                while (player.playing.value as Boolean) {
                    // When no activity is current, the reported volume is 0 and AudioManager is
                    // not queried.
                    val volume = if (ActivityTracker.current() == null) {
                        0
                    } else {
                        (ActivityTracker.current()?.getSystemService("audio")
                                as AudioManager).getStreamVolume(3)
                    }
                    // ActionCoroutine runs on Main with the player and this reading. playing is
                    // checked again after each 500 ms wait, so the loop ends within one interval
                    // after playback stops.
                    withContext(Dispatchers.Main, ActionCoroutine(player, volume, null))
                    delay(500L)
                }
            }

            else -> {
                val activity = target as IvaJobMonitorActivity
                delay(1500L)
                // Publishes only if no newer attempt started during the wait. For example, if it
                // was scheduled with argInt 2 and attemptCount became 3, nothing happens; the same
                // holds if the job left Processing.
                if (argInt == activity.attemptCount && activity.jobState.value is Processing) {
                    IvaJobMonitorActivity.publishJobState(activity)
                }
            }
        }
    }
}
