/*
 * When visible, moves an offset Animatable to endOffset with a 230 ms tween. Otherwise it springs
 * back to startOffset, more softly.
 */
package aichat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class OverlayFadeAnimation(
        val visible: Boolean,
        val offsetAnimatable: Animatable<Offset, AnimationVector2D>,
        val startOffset: Offset,
        val endOffset: Offset,
        val onFinished: () -> Unit,
        val stateHolder: MutableState<Boolean>,
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            if (visible) {
                // If stateHolder is already true, a visible call does nothing, and onFinished does
                // not run either.
                if (!stateHolder.value) {
                    offsetAnimatable.animateTo(
                        targetValue = endOffset,
                        animationSpec = tween(durationMillis = 230)
                    )
                    // Runs only after the tween completes. Cancellation skips it, and the hide
                    // branch never calls it.
                    onFinished()
                }
            } else {
                offsetAnimatable.animateTo(
                    targetValue = startOffset,
                    animationSpec = spring(dampingRatio = 0.75f, stiffness = 400f)
                )
            }
        }
    }
