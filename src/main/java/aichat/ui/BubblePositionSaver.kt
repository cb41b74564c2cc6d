/*
 * Saves where a dragged bubble comes to rest and starts its snap animation. It reads the current
 * offset from the animation controller, picks a side from the bubble's centre, clamps y into
 * [minY, maxY] and stores the side and y as a fraction of screen height. It then launches the snap
 * on the given scope with the edge x, the clamped y and onDone.
 */
package aichat.ui

import android.content.SharedPreferences
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import app.animation.AnimationController
import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BubblePositionSaver(private val positionSource: AnimationController, private val bubbleWidth: Float, private val screenWidth: Float, private val density: Density, private val minY: Float, private val maxY: Float, private val preferences: SharedPreferences, private val screenHeight: Float, private val scope: CoroutineScope, private val onDone: () -> Unit) : () -> Any {
    override fun invoke(): Any {
        val off = positionSource.value as Offset
        val edge = with(density) { AiChatOverlayActivity.EDGE_PADDING.toPx() }
        // Snap to the side the bubble's centre is on
        val goRight = bubbleWidth / 2.0f + off.x > screenWidth / 2.0f
        // Example: with minY 100 and maxY 900, a y of 40 becomes 100 and is saved as 100 /
        // screenHeight.
        val targetY = off.y.coerceIn(minY, maxY)
        preferences.edit().putBoolean("bubble_side_right", goRight).putFloat("bubble_y_fraction", targetY / screenHeight).apply()
        // The right side leaves the bubble's width plus the padding before the screen edge.
        val toX = if (goRight) screenWidth - bubbleWidth - edge else edge
        return scope.launch(block = ProcessingSessionController(positionSource, toX, targetY, onDone, null))
    }
}
