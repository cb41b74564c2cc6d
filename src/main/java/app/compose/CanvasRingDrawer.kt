/*
 * Draws a ring as a reusable Compose draw lambda, and skips drawing on a zero-sized canvas. When
 * enabled, it strokes one circle path once per rainbowColors entry. Otherwise it strokes a single
 * inset ring whose width is ringScale.
 */
package app.compose

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class CanvasRingDrawer(
    val enabled: Boolean,
    val progress: Float,
    val progressState: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(it: DrawScope) {
        val sizeRing = Constants.iconSize
        val enabledLocal = enabled
        val progressLocal = progress
        val state = progressState
            with(it) {
                // Reading the State inside the draw block lets Compose redraw when its value
                // changes.
                val sweep = state.value
                val stroke = sizeRing.toPx()
                if (enabledLocal) {
                    if (size.width <= 0f || size.height <= 0f) return@with
                    val path = Constants.createCirclePath(this, 0f, stroke)
                    // A null brush skips all drawing.
                    val brush = Constants.createSweepBrush(path, size.width / 2f, size.height / 2f, sweep) ?: return@with
                    Constants.rainbowColors.forEach { rc ->
                        val w = rc.first.toPx()
                        // Each pass takes its stroke width from the entry's first value and its
                        // alpha from the second value scaled by progress. For example, 0.8 × 0.5
                        // draws at 0.4, while 0.8 × 2 = 1.6 is clamped to 1.
                        drawPath(path, brush, (rc.second * progressLocal).coerceIn(0f, 1f), Stroke(width = w))
                    }
                } else {
                    val sw = sizeRing.toPx()
                    val ringScalePx = (Constants.ringScale).toPx()
                    if (size.width <= 0f || size.height <= 0f) return@with
                    // The inset is half the stroke width, so a 4 px ringScale gives a 2 px inset.
                    val inset = ringScalePx / 2f
                    val path = Constants.createCirclePath(this, inset, sw - inset)
                    val brush = Constants.createSweepBrush(path, size.width / 2f, size.height / 2f, sweep) ?: return@with
                    drawPath(path, brush, progressLocal.coerceIn(0f, 1f), Stroke(width = ringScalePx))
                }
            }
    }
}
