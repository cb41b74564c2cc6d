/*
 * Builds a Compose outline for a bubble body with three rounded corners, whose straight top edge
 * runs to a pointed tip at one top corner. A diagonal from that tip back down to the body's side
 * forms the tail, and mirrored puts it at the right instead of the left.
 */
package app.chat.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

// Rounded outline with a pointed tail at the top-left corner, or at the top-right when mirrored.
class TabShape(val mirrored: Boolean) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Converted from dp at the given density, so at density 2 these are 36, 16 and 28 px.
        val corner = with(density) { 18.dp.toPx() }
        val notchW = with(density) { 8.dp.toPx() }
        val notchH = with(density) { 14.dp.toPx() }
        val path = Path()
        if (mirrored) {
            val w = size.width
            val h = size.height
            // The body's right side sits notchW in from the full width, leaving that strip for the
            // tail.
            val inner = w - notchW
            path.moveTo(w, 0f)
            path.lineTo(inner, notchH)
            path.lineTo(inner, h - corner)
            path.quadraticBezierTo(inner, h, inner - corner, h)
            path.lineTo(corner, h)
            path.quadraticBezierTo(0f, h, 0f, h - corner)
            path.lineTo(0f, corner)
            path.quadraticBezierTo(0f, 0f, corner, 0f)
            path.lineTo(w, 0f)
        } else {
            val w = size.width
            val h = size.height
            // The body's left side starts notchW in from x = 0.
            val inner = notchW
            path.moveTo(0f, 0f)
            path.lineTo(w - corner, 0f)
            path.quadraticBezierTo(w, 0f, w, corner)
            path.lineTo(w, h - corner)
            path.quadraticBezierTo(w, h, w - corner, h)
            // Stops one corner radius short of inner, so the bottom-left curve ends exactly at x =
            // inner.
            path.lineTo(inner + corner, h)
            path.quadraticBezierTo(inner, h, inner, h - corner)
            path.lineTo(inner, notchH)
            path.lineTo(0f, 0f)
        }
        // Both branches already end at their starting point; close marks the contour as closed.
        path.close()
        return Outline.Generic(path)
    }
}
