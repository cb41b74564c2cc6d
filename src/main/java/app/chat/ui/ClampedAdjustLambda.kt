package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import app.intro.BounceSpring
import kotlinx.coroutines.CoroutineScope

/**
 * Animation step on [state]. [kind] picks between a snap by [delta] that never
 * goes below zero, a bounce animation to [delta] and a default animation to [delta].
 */
class ClampedAdjustLambda(
    private val state: Animatable<Float, AnimationVector1D>,
    private val delta: Float,
    private val kind: Int,
) {
    /**
     * Only kind 0 treats delta as an offset from the current value. Kinds 1 and 2 use it as the
     * absolute target, and scope is not used.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Snap by delta, clamped at zero.
            0 -> {
                val target = (state.value + delta)
                // For example, a value of 5 with a delta of -8 gives -3, so the state snaps to 0
                // instead.
                if (target < 0f) state.snapTo(0f) else state.snapTo(target)
            }
            // Animate to delta with the bounce spring.
            1 -> {
                state.animateTo(delta, BounceSpring)
            }
            // Animate to delta with the default spec.
            else -> {
                state.animateTo(delta)
            }
        }
    }
}
