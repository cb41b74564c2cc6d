/*
 * Animates an offset Animatable to a fixed point with a stiff, slightly bouncy spring, then runs a
 * callback. It is a suspend block over CoroutineScope, so it can be passed straight to launch.
 */
package aichat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class AnimateThenCallback(
        val offsetAnimatable: Animatable<Offset, AnimationVector2D>,
        val targetX: Float,
        val targetY: Float,
        val onFinished: () -> Unit,
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            offsetAnimatable.animateTo(
                targetValue = Offset(targetX, targetY),
                animationSpec = spring(dampingRatio = 0.75f, stiffness = 1500f)
            )
            // Reached only when animateTo returns normally; a cancelled or interrupted animation
            // throws and skips onFinished.
            onFinished()
        }
    }
