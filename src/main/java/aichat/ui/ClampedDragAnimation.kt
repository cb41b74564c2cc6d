/*
 * Moves an offset Animatable by a delta and keeps the result inside a box that starts at zero. The
 * move is applied at once with snapTo instead of being animated.
 */
package aichat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class ClampedDragAnimation(
        val offsetAnimatable: Animatable<Offset, AnimationVector2D>,
        val startOffset: Offset,
        val topOffsetDp: Float,
        val floatingBallSizePx: Float,
        val size: Float,
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            val clamped = Offset(
                x = offsetAnimatable.value.x + startOffset.x,
                y = offsetAnimatable.value.y + startOffset.y
            )
            // For example, (100,200) plus (30,-250) gives (130,-50), so y becomes 0. coerceIn
            // throws if either upper bound falls below 0.
            val snapped = Offset(
                clamped.x.coerceIn(0f, topOffsetDp - floatingBallSizePx),
                clamped.y.coerceIn(0f, size - floatingBallSizePx)
            )
            offsetAnimatable.snapTo(snapped)
        }
    }
