package app.bubble

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import kotlin.math.hypot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Moves the bubble with the finger and tracks whether its centre is over the dismiss target
internal fun bubbleDragHandler(
    scope: CoroutineScope,
    offsetX: Animatable<Float, AnimationVector1D>,
    bubbleSizePx: Float,
    offsetY: Animatable<Float, AnimationVector1D>,
    dismissTargetCenter: Offset,
    density: Density,
    screenWidthPx: Float,
    screenHeightPx: Float,
    isOverDismissTarget: MutableState<Boolean>,
): (PointerInputChange, Offset) -> Unit = { change, dragAmount ->
    change.consume()
    scope.launch { snapBubbleBy(offsetX, dragAmount, screenWidthPx, bubbleSizePx, offsetY, screenHeightPx) }
    val half = bubbleSizePx / 2f
    val center = Offset(offsetX.value + half, offsetY.value + half)
    val distance = hypot(center.x - dismissTargetCenter.x, center.y - dismissTargetCenter.y)
    isOverDismissTarget.value = distance < with(density) { DismissRadius.toPx() }
}
