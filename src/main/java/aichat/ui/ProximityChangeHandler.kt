/*
 * A drag callback that moves the floating ball by each drag delta. It then sets a flag telling
 * whether the ball's centre lies within TOP_OFFSET_DP of a target point.
 */
package aichat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.hypot

class ProximityChangeHandler(
    val scope: CoroutineScope,
    val offsetAnimatable: Animatable<Offset, AnimationVector2D>,
    val size: Float,
    val density: Density,
    val topOffsetDp: Float,
    val floatingBallSizePx: Float,
    val offsetState: MutableState<Offset>,
    val nearState: MutableState<Boolean>,
) : (PointerInputChange, Offset) -> Unit {

        override fun invoke(
            change: PointerInputChange,
            dragAmount: Offset,
        ) {
            // Consuming the change stops other pointer handlers from acting on this movement.
            change.consume()
            // The clamped move is launched, not awaited, so the position read below may come
            // before it is applied.
            scope.launch(
                block = ClampedDragAnimation(offsetAnimatable, dragAmount, topOffsetDp, size, floatingBallSizePx)
            )
            val ball = offsetAnimatable.value
            val ballCentre = Offset(ball.x + size / 2f, ball.y + size / 2f)
            val target = offsetState.value
            val distance = hypot(
                ballCentre.x - target.x,
                ballCentre.y - target.y
            )
            // Example: a ball at (0,0) with size 100 has its centre at (50,50). A target at
            // (80,90) is then 50 px away, which counts as near only if TOP_OFFSET_DP converts to
            // more than 50 px.
            nearState.value = distance < with(density) { AiChatOverlayActivity.TOP_OFFSET_DP.toPx() }
        }
    }
