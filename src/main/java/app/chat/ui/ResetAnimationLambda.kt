/*
 * Suspends until the Animatable reaches zero, with the animation spec chosen by kind; a newer
 * animateTo on the same Animatable cancels this call.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

/**
 * Animates [animatable] back to zero; [kind] picks the animation spec.
 */
class ResetAnimationLambda(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val kind: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Kind 0 uses a 200 ms tween with default easing, kind 1 uses animateTo's default spring,
        // and any other kind uses a linear 300 ms tween.
        when (kind) {
            0 -> {
                animatable.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = 200),
                )
            }
            1 -> {
                animatable.animateTo(0f)
            }
            else -> {
                animatable.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = 300, easing = LinearEasing),
                )
            }
        }
    }
}
