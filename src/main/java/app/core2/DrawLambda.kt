/*
 * Implements four one-argument draw lambdas in one class: kind picks the branch, packed holds a
 * packed color or point, and owner holds the state or density that branch reads. Kind 0 fills the
 * area with the packed color only while a highlight is active. Kind 2 fills it with a clamped
 * derived alpha. Kind 1 draws the content and then a moving horizontal gradient band over it. The
 * else branch turns a packed center point into a top-left pixel offset for the bubble.
 */
package app.core2

import app.bubble.BubbleComposables
import draw.PaintScope
import graphics.LinearGradientBrush
import graphics.PackedColor
import node.NodeDrawScope
import runtime.DerivedValue
import runtime.FloatValueState
import runtime.ValueState
import unit.PixelDensity
import unit.PixelOffset
import kotlin.math.roundToInt

// One class for several draw lambdas; kind selects which one an instance is
class DrawLambda : (Any?) -> Any? {
    val kind: Int
    /**
     * Its meaning depends on kind: a packed color for kinds 0 to 2, and for the else branch two
     * floats with x in the high 32 bits and y in the low 32 bits.
     */
    val packed: Long
    val owner: Any?

    constructor(packed: Long, owner: Any?, kind: Int) {
        this.kind = kind
        this.packed = packed
        this.owner = owner
    }

    constructor(owner: HighlightState, packed: Long) {
        this.kind = 0
        this.owner = owner
        this.packed = packed
    }

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val highlight = this.owner as HighlightState
                val scope = p0 as PaintScope
                // Fills only while either highlight state holds true; when both are false, nothing
                // is drawn.
                if ((highlight.primaryActive as ValueState).value as Boolean ||
                    (highlight.secondaryActive as ValueState).value as Boolean
                ) {
                    PaintScope.fillRect(scope, this.packed, 0L, 0f, null, 126)
                }
                return Unit
            }
            1 -> {
                val progress = this.owner as FloatValueState
                val scope = p0 as NodeDrawScope
                // The content is drawn first so the band is painted on top of it.
                scope.drawContent()
                // Width is the float stored in the upper 32 bits of the packed size; a width of
                // zero or less skips the band.
                val width = Float.fromBits((scope.canvasParams.size() shr 32).toInt())
                if (width > 0f) {
                    val bandWidth = 0.6f * width
                    // As progress goes from 0 to 1, the band center moves from -0.5 times the
                    // width to 1.5 times the width, so the band starts and ends off-canvas. For
                    // example, width 100 and progress 0.5 give center 50 and a band from 20 to 80.
                    val centerX = (progress.floatValue() * 2f + -0.5f) * width
                    val transparent = PackedColor.Transparent
                    val stops = arrayOf(
                        Pair(0f, PackedColor(transparent)),
                        Pair(0.5f, PackedColor(this.packed)),
                        Pair(1f, PackedColor(transparent))
                    )
                    val halfBand = bandWidth / 2f
                    // Each gradient end is packed as x in the high 32 bits and y = 0 in the low 32
                    // bits, which makes the gradient horizontal.
                    val start = ((centerX - halfBand).toRawBits().toLong() shl 32) or
                        (0f.toRawBits().toLong() and 0xffffffffL)
                    val end = ((centerX + halfBand).toRawBits().toLong() shl 32) or
                        (0f.toRawBits().toLong() and 0xffffffffL)
                    val colors = ArrayList<PackedColor>(3)
                    for (i in 0 until 3) {
                        colors.add(PackedColor(stops[i].second.value))
                    }
                    val offsets = ArrayList<Float>(3)
                    for (i in 0 until 3) {
                        offsets.add(stops[i].first)
                    }
                    PaintScope.fillRectWithBrush(scope, LinearGradientBrush(colors, offsets, start, end), 0L, 0L, 0f, null, 62)
                }
                return Unit
            }
            2 -> {
                val alphaState = this.owner as DerivedValue
                val scope = p0 as PaintScope
                // The alpha is clamped to the range 0 to 1 before use, so derived values outside
                // that range still draw.
                val alpha = (alphaState.value as Number).toFloat().coerceIn(0f, 1f)
                PaintScope.fillRect(scope, this.packed, 0L, alpha, null, 118)
                return Unit
            }
            else -> {
                val density = this.owner as PixelDensity
                val offset = this.packed
                val offsetX = Float.fromBits((offset shr 32).toInt())
                val size = BubbleComposables.bubbleSize
                // Subtracts half the bubble size in pixels from both coordinates and rounds,
                // giving the top-left corner that centers the bubble on the point. For example,
                // point (100, 50) with a 40 px bubble gives (80, 30).
                val x = (offsetX - density.toPixels(size) / 2f).roundToInt()
                // y is masked to 32 bits so that a negative value cannot overwrite x in the high
                // half.
                val result = ((Float.fromBits((offset and 0xffffffffL).toInt()) - density.toPixels(size) / 2f)
                    .roundToInt().toLong() and 0xffffffffL) or (x.toLong() shl 32)
                return PixelOffset(result)
            }
        }
    }
}
