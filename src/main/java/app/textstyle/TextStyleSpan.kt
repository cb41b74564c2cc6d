/*
 * A text span that switches the paint between fill and stroke drawing, based on the PaintStyle it
 * holds. For strokes, it copies the width and miter, maps the integer join and cap codes to Paint
 * enums, and clears any path effect.
 */
package app.textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import app.paint.FillStyle
import app.paint.PaintStyle
import app.paint.StrokeStyle

class TextStyleSpan(val style: PaintStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        // A null paint is ignored.
        if (paint == null) return
        when (style) {
            FillStyle -> {
                paint.style = Paint.Style.FILL
            }

            is StrokeStyle -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = style.width
                paint.strokeMiter = style.miter
                // Join codes: 1 gives ROUND, 2 gives BEVEL, and any other value, 0 included, gives
                // MITER.
                paint.strokeJoin =
                    when (style.join) {
                        1    -> Paint.Join.ROUND
                        2    -> Paint.Join.BEVEL
                        0    -> Paint.Join.MITER
                        else -> Paint.Join.MITER
                    }
                // Cap codes: 1 gives ROUND, 2 gives SQUARE, and any other value gives BUTT.
                paint.strokeCap =
                    when (style.cap) {
                        1    -> Paint.Cap.ROUND
                        2    -> Paint.Cap.SQUARE
                        0    -> Paint.Cap.BUTT
                        else -> Paint.Cap.BUTT
                    }
                // Clears any path effect already on the paint so the stroke draws plainly.
                paint.pathEffect = null
            }
        }
    }
}
