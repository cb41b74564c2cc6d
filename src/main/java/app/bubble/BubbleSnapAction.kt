/*
 * Builds the drag-end callback, which first clears the dragging flag. A drop over the dismiss
 * target closes the bubble. Otherwise the bubble animates to the margin of the nearer side, and
 * the side and vertical position are saved to SharedPreferences, where ChatBubbleLayout reads them
 * on its next start.
 */
package app.bubble

import android.content.SharedPreferences
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs when a drag ends: closes the bubble if dropped on the target, else snaps it to the nearest side
internal fun bubbleSnapAction(
    onClose: () -> Unit,
    offsetX: Animatable<Float, AnimationVector1D>,
    bubbleSizePx: Float,
    screenWidthPx: Float,
    marginPx: Float,
    offsetY: Animatable<Float, AnimationVector1D>,
    minY: Float,
    maxY: Float,
    scope: CoroutineScope,
    prefs: SharedPreferences,
    screenHeightPx: Float,
    isDragging: MutableState<Boolean>,
    isOverDismissTarget: MutableState<Boolean>,
): () -> Unit = {
    isDragging.value = false
    if (isOverDismissTarget.value) {
        // The flag is cleared before onClose so it does not stay set after the drop.
        isOverDismissTarget.value = false
        onClose()
    } else {
        // The bubble's centre decides the side. For example, width 1080, bubble 168 and offsetX
        // 400 give a centre of 484, which is below 540, so it snaps left.
        val isRight = offsetX.value + bubbleSizePx / 2f > screenWidthPx / 2f
        val targetX = if (isRight) screenWidthPx - bubbleSizePx - marginPx else marginPx
        val targetY = offsetY.value.coerceIn(minY, maxY)
        // Separate launches let X and Y animate at the same time, because animateTo suspends until
        // it finishes.
        scope.launch { offsetX.animateTo(targetX) }
        scope.launch { offsetY.animateTo(targetY) }
        // Y is stored as a fraction of screen height so it can be scaled to another height.
        // apply() writes asynchronously.
        prefs.edit()
            .putBoolean("bubble_side_right", isRight)
            .putFloat("bubble_y_fraction", targetY / screenHeightPx)
            .apply()
    }
}
