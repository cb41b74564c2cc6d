/*
 * Moves the bubble by one drag delta with snapTo, which does not animate, clamping each axis to
 * [0, screen - bubble]. Each drag event from bubbleDragHandler launches one call.
 */
package app.bubble

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset

// Moves the bubble by the drag amount, keeping it fully on screen
internal suspend fun snapBubbleBy(
    offsetX: Animatable<Float, AnimationVector1D>,
    dragAmount: Offset,
    screenWidthPx: Float,
    bubbleSizePx: Float,
    offsetY: Animatable<Float, AnimationVector1D>,
    screenHeightPx: Float,
) {
    // coerceAtLeast(0f) keeps the range valid when the screen is smaller than the bubble.
    val maxX = (screenWidthPx - bubbleSizePx).coerceAtLeast(0f)
    offsetX.snapTo((offsetX.value + dragAmount.x).coerceIn(0f, maxX))
    val maxY = (screenHeightPx - bubbleSizePx).coerceAtLeast(0f)
    offsetY.snapTo((offsetY.value + dragAmount.y).coerceIn(0f, maxY))
}
