/*
 * Returns a remembered lambda that computes the chat panel's pixel position from the bubble's
 * current animated offsets. The Animatable and State values are read inside the lambda, not when
 * it is created, so each call follows the bubble without the lambda being rebuilt.
 */
package app.bubble

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

// Places the chat panel beside the bubble, kept within the horizontal margins
@Composable
internal fun rememberBubbleOffset(
    offsetX: Animatable<Float, AnimationVector1D>,
    panelWidthPx: Float,
    panelGapPx: Float,
    bubbleSizePx: Float,
    screenWidthPx: Float,
    marginPx: Float,
    offsetY: Animatable<Float, AnimationVector1D>,
    panelHeightPx: Float,
    isOnRight: State<Boolean>,
): Density.() -> IntOffset = remember(
    isOnRight, offsetX, panelWidthPx, panelGapPx, bubbleSizePx, screenWidthPx, marginPx, offsetY, panelHeightPx,
) {
    {
        // On the right side the panel ends panelGapPx left of the bubble. For example, offsetX
        // 900, panel 600 and gap 16 give 284.
        val xPos = if (isOnRight.value) {
            offsetX.value - panelWidthPx - panelGapPx
        } else {
            offsetX.value + bubbleSizePx + panelGapPx
        }
        // Raising maxX to at least marginPx keeps the coerceIn range valid when the panel is wider
        // than the screen allows. For example, width 400, panel 600 and margin 16 give -216, which
        // becomes 16.
        val maxX = (screenWidthPx - panelWidthPx - marginPx).coerceAtLeast(marginPx)
        val x = xPos.coerceIn(marginPx, maxX).roundToInt()
        // This centres the panel vertically on the bubble and does not clamp it. For example,
        // bubble 56 and panel 400 give offsetY - 172.
        val y = ((bubbleSizePx - panelHeightPx) / 2f + offsetY.value).roundToInt()
        IntOffset(x, y)
    }
}
