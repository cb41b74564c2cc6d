/*
 * Runs one of several suspending tasks, chosen by a kind tag: scrolling to the end, a short scale
 * pulse, a selection step, or collecting player flows. The enabled flag either gates the work or,
 * for player flows, chooses which flow is collected.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.HandleState
import app.media.PlaybackCollector
import app.player.VideoPlayer
import kotlinx.coroutines.CoroutineScope

/**
 * The primary constructor takes (enabled, target, kind), while the secondary one takes the target
 * first and fixes kind to 2.
 */
internal class DiscoveryCoroutine(
    private val enabled: Boolean,
    private val target: Any,
    private val kind: Int,
) {

    constructor(selectionManager: Z.U_2, enabled: Boolean) : this(enabled, selectionManager, 2)

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val scrollState = target as ScrollState
                if (enabled) {
                    // This suspends until the scroll animation reaches maxValue.
                    scrollState.animateScrollTo(scrollState.maxValue)
                }
            }
            1 -> {
                val controller = target as Animatable<Float, AnimationVector1D>
                if (enabled) {
                    // Each animateTo suspends until it finishes, so the pulse runs 1.03 and then
                    // back to 1, for about 440 ms in total.
                    controller.animateTo(1.03f, tween(220, easing = FastOutSlowInEasing))
                    controller.animateTo(1f, tween(220, easing = LinearOutSlowInEasing))
                }
            }
            2 -> {
                // copies the selected text to the clipboard and, if enabled, collapses the selection to its end
                val manager = target as Z.U_2
                // Returning here skips both the clipboard step and the collapse below.
                if (a1.M_2.c(manager.o().b)) {
                    return
                }

                val clipboard = manager.g
                if (clipboard != null) {
                    val clipEntry = E.b_2.a(Bh.g_2.A(manager.o()))
                    (clipboard as R0.h_2).a.a.setPrimaryClip(clipEntry.a)
                }

                // This step runs only after the clipboard step. It passes the new value to
                // callback c, stores it in v and sets the handle state to None.
                if (enabled) {
                    val end = a1.M_2.e(manager.o().b)
                    val newValue = Z.U_2.g(manager.o().a, a1.E_2.b(end, end))
                    manager.c.invoke(newValue)
                    manager.v = a1.M_2(newValue.b)
                    manager.r(HandleState.None)
                }
            }
            else -> {
                val vm = target as VideoPlayer
                // collect suspends while the flow runs, so the return stops the level flow from
                // being collected in the same call.
                if (!enabled) {
                    val audio = vm.audio
                    val stateFlow = audio?.playingState
                    if (stateFlow != null) {
                        stateFlow.collect(PlaybackCollector(vm, 1))
                    }

                    return
                }

                // If the player or its level flow is null, nothing is collected and the call
                // returns.
                val player = vm.audioPlayer
                if (player != null) {
                    val flow = player.levelFlow
                    if (flow != null) {
                        flow.collect(PlaybackCollector(vm, 0))
                    }
                }
            }
        }
    }
}
