/*
 * Paints an upward triangle over the whole drawing area, filling it and then outlining it.
 */
package aichat.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** Draws an upward triangle filled with [fillColor] and outlined with [glowColor]. */
private class CanvasDrawLambda(private val fillColor: Color, private val glowColor: Color) : (DrawScope) -> Unit{
    override fun invoke(scope: DrawScope){
        val s=scope
        // The path runs bottom-left, top-centre, bottom-right; a 20×10 area puts the apex at (10,
        // 0).
        val arrow = Path().apply {
            moveTo(0f, s.size.height)
            lineTo(s.size.width / 2f, 0f)
            lineTo(s.size.width, s.size.height)
            close()
        }
        s.drawPath(arrow, fillColor)
        // The width is 1 px converted to dp; at density 2 it gives 0.5.
        val stroke = Stroke(width = with(s) { 1.toDp().value })
        s.drawPath(arrow, glowColor, style = stroke)
    }
}
