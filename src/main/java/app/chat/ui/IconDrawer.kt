/*
 * Paints small vector glyphs into a DrawScope: either a spinning open arc or one of a fixed set of
 * named icons. The constructor fixes which one by setting variant and storing its source in one
 * untyped field, and invoke casts that field back on every draw. Named icons are written as
 * coordinates on a 24-unit grid, and every coordinate and the stroke width are multiplied by one
 * scale factor so that the icon fits the smaller side of the drawing area.
 */
package app.chat.ui

import app.assistant.config.ScreenConfigHelpers
import common.FloatScoredItem
import drawing.DrawScope
import drawing.Stroke
import geometry.SizeUtils
import graphics.PathFactory
import state.ProgressSource
import utils.ResultUtils

/**
 * Used as a drawing lambda. The arc mode reads its source inside invoke, so each draw picks up the
 * latest angle.
 */
internal class IconDrawer : (DrawScope) -> Unit {
    /**
     * 0 selects the arc mode, and invoke sends every other value to the named-icon branch.
     */
    private val variant: Int
    /**
     * The arc mode converts it with toPx and uses it as the stroke width. The icon mode treats it
     * as a width in grid units and multiplies it by the scale.
     */
    private val size: Float
    private val color: Long
    /**
     * Holds a ProgressSource in arc mode or a String icon name in icon mode. The casts in invoke
     * hold only while variant matches what each constructor stored.
     */
    private val iconSource: Any

    constructor(size: Float, color: Long, iconSource: ProgressSource) {
        this.variant = 0
        this.size = size
        this.color = color
        this.iconSource = iconSource
    }

    /**
     * The argument order differs from the first constructor, and the type of the source picks the
     * overload.
     */
    constructor(size: Float, iconSource: String, color: Long) {
        this.variant = 1
        this.size = size
        this.color = color
        this.iconSource = iconSource
    }

    override fun invoke(obj: DrawScope) {
        when (variant) {
            0 -> {
                val progressSource = iconSource as ProgressSource
                val drawScope = obj
                // px serves as both the stroke width and the total inset, so the arc's stroke
                // stays inside the drawing area.
                val px = drawScope.toPx(size)
                val angle = progressSource.current
                // Half the stroke is inset on each side. On a 100 by 100 area with px 4, the arc
                // box starts at (2, 2) and is 96 by 96, so the stroke covers 0 to 100.
                val half = px / 2.0f
                // offsets and sizes are two floats packed into one Long
                val topLeft = (half.toRawBits().toLong() shl 32) or (half.toRawBits().toLong() and 0xffffffffL)
                // The high 32 bits of the packed size hold the width, and the low 32 bits hold the
                // height.
                val width = Float.fromBits((drawScope.size shr 32).toInt()) - px
                val height = Float.fromBits((drawScope.size and 0xffffffffL).toInt()) - px
                val arcSize = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)

                // A 270° sweep leaves a 90° gap. The start angle comes from the source, so the arc
                // turns as that value moves.
                drawScope.drawArc(
                    color = color,
                    startAngle = angle,
                    sweepAngle = 270.0f,
                    topLeft = topLeft,
                    size = arcSize,
                    style = Stroke(px, cap = 1)
                )
            }
            else -> {
                val icon = iconSource as String
                val drawScope = obj
                // icons are laid out on a 24x24 grid
                val scale = SizeUtils.minSide(drawScope.size) / 24.0f
                // The stroke width scales with the icon. A 48 by 30 area gives scale 1.25, so size
                // 2 becomes a 2.5 px stroke.
                val stroke = size * scale
                // Only paths and outlined shapes take this style, while the drawLine calls pass
                // the width alone.
                val strokeStyle = Stroke(stroke, cap = 1, join = 1)
                // Names with no branch here draw nothing, except thumbUp and thumbDown, which are
                // drawn after this when.
                when (icon) {
                    "plus" -> {
                        // Two 14-unit strokes that cross at the grid centre (12, 12).
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 12.0f, 5.0f), ResultUtils.scaledOffset(scale, 12.0f, 19.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 5.0f, 12.0f), ResultUtils.scaledOffset(scale, 19.0f, 12.0f), stroke)
                    }
                    "check" -> {
                        // Two strokes joined at (9.5, 17): a short one going down and right, then
                        // a longer one rising to (19, 7).
                        val path = PathFactory.create()
                        path.moveTo(5 * scale, 12.5f * scale)
                        path.lineTo(scale * 9.5f, 17 * scale)
                        path.lineTo(19 * scale, 7 * scale)
                        drawScope.drawPath(path, color, style = strokeStyle)
                    }
                    "regenerate" -> {
                        val topLeft = ResultUtils.scaledOffset(scale, 5.0f, 5.0f)
                        val arcDiameter = scale * 14.0f
                        // A circle of diameter 14 centred on (12, 12), drawn from -50° through
                        // 290°, which leaves a 70° gap. The chevron below sits near the upper
                        // right of the circle.
                        drawScope.drawArc(
                            color = color,
                            startAngle = -50.0f,
                            sweepAngle = 290.0f,
                            topLeft = topLeft,
                            size = (arcDiameter.toRawBits().toLong() shl 32) or (arcDiameter.toRawBits().toLong() and 0xffffffffL),
                            style = strokeStyle
                        )
                        val path2 = PathFactory.create()
                        path2.moveTo(scale * 13.4f, scale * 5.0f)
                        path2.lineTo(scale * 17.6f, 6.0f * scale)
                        path2.lineTo(scale * 16.6f, scale * 10.2f)
                        drawScope.drawPath(path2, color, style = strokeStyle)
                    }
                    "trash" -> {
                        // A rim across the top at y 6.5, then a lid handle rising to y 4.5 between
                        // x 9 and 15.
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 5.0f, 6.5f), ResultUtils.scaledOffset(scale, 19.0f, 6.5f), stroke)
                        val path3 = PathFactory.create()
                        val lidLeft = 9 * scale
                        val rim = 6.5f * scale
                        path3.moveTo(lidLeft, rim)
                        val lidTop = scale * 4.5f
                        path3.lineTo(lidLeft, lidTop)
                        val lidRight = 15 * scale
                        path3.lineTo(lidRight, lidTop)
                        path3.lineTo(lidRight, rim)
                        drawScope.drawPath(path3, color, style = strokeStyle)
                        val path4 = PathFactory.create()
                        // The body's left edge is also at 6.5 grid units, so the rim value serves
                        // as x too. The body narrows from 6.5 to 17.5 at the rim to 7.6 to 16.4 at
                        // y 19.
                        path4.moveTo(rim, rim)
                        val binBottom = 19 * scale
                        path4.lineTo(scale * 7.6f, binBottom)
                        path4.lineTo(scale * 16.4f, binBottom)
                        path4.lineTo(scale * 17.5f, rim)
                        drawScope.drawPath(path4, color, style = strokeStyle)
                        // Two inner slats, each leaning 0.4 units inward toward the bottom.
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 10.2f, 9.5f), ResultUtils.scaledOffset(scale, 10.6f, 16.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 13.8f, 9.5f), ResultUtils.scaledOffset(scale, 13.4f, 16.0f), stroke)
                    }
                    "more" -> {
                        // Three dots of radius 1.7 on the centre row, 6 units apart, drawn without
                        // strokeStyle.
                        val dotRadius = scale * 1.7f
                        drawScope.drawCircle(color, dotRadius, ResultUtils.scaledOffset(scale, 6.0f, 12.0f))
                        drawScope.drawCircle(color, dotRadius, ResultUtils.scaledOffset(scale, 12.0f, 12.0f))
                        drawScope.drawCircle(color, dotRadius, ResultUtils.scaledOffset(scale, 18.0f, 12.0f))
                    }
                    "stop" -> {
                        // A square from 7 to 17 on both axes, so it is centred on (12, 12), with
                        // corner radius 2.5 on both axes and no strokeStyle.
                        val topLeft = ResultUtils.scaledOffset(scale, 7.0f, 7.0f)
                        val side = 10.0f * scale
                        val corner = scale * 2.5f
                        drawScope.drawRoundRect(color, topLeft, (side.toRawBits().toLong() shl 32) or (side.toRawBits().toLong() and 0xffffffffL), (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xffffffffL))
                    }
                    "warning" -> {
                        // An exclamation mark made of a stroke from y 6 to 14 and a dot of radius
                        // 1.1 below it at y 17.6.
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 12.0f, 6.0f), ResultUtils.scaledOffset(scale, 12.0f, 14.0f), stroke)
                        drawScope.drawCircle(color, 1.1f * scale, ResultUtils.scaledOffset(scale, 12.0f, 17.6f))
                    }
                    "arrowDown" -> {
                        // A shaft from y 5 to 19, with the chevron's tip meeting the shaft's lower
                        // end at (12, 19).
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 12.0f, 5.0f), ResultUtils.scaledOffset(scale, 12.0f, 19.0f), stroke)
                        val path5 = PathFactory.create()
                        val headY = 13 * scale
                        path5.moveTo(6 * scale, headY)
                        path5.lineTo(12 * scale, 19 * scale)
                        path5.lineTo(18 * scale, headY)
                        drawScope.drawPath(path5, color, style = strokeStyle)
                    }
                    "arrowRight" -> {
                        // The shaft ends at x 17, which is also where the chevron's tip sits, at
                        // (17, 12).
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 5.0f, 12.0f), ResultUtils.scaledOffset(scale, 17.0f, 12.0f), stroke)
                        val path6 = PathFactory.create()
                        val headX = 13 * scale
                        path6.moveTo(headX, 8 * scale)
                        path6.lineTo(17 * scale, 12 * scale)
                        path6.lineTo(headX, 16 * scale)
                        drawScope.drawPath(path6, color, style = strokeStyle)
                    }
                    "back" -> {
                        // A chevron with no shaft, pointing to (8, 12) with arms reaching x 15.
                        val path7 = PathFactory.create()
                        val armX = 15 * scale
                        path7.moveTo(armX, 5 * scale)
                        path7.lineTo(8 * scale, 12 * scale)
                        path7.lineTo(armX, 19 * scale)
                        drawScope.drawPath(path7, color, style = strokeStyle)
                    }
                    "bug" -> {
                        // Two antennae, a head ring of radius 2 at (12, 5.2), an oval body, a
                        // centre line and three legs per side. Each right-side point mirrors a
                        // left-side one about x 12; for example, 8.3 pairs with 15.7.
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 10.5f, 4.0f), ResultUtils.scaledOffset(scale, 9.0f, 2.2f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 13.5f, 4.0f), ResultUtils.scaledOffset(scale, 15.0f, 2.2f), stroke)
                        drawScope.drawCircle(color, scale * 2.0f, ResultUtils.scaledOffset(scale, 12.0f, 5.2f), style = strokeStyle)
                        val bodyTopLeft = ResultUtils.scaledOffset(scale, 8.0f, 7.0f)
                        val bodyWidth = scale * 8.0f
                        val bodyHeight = scale * 12.0f
                        // Unlike the square sizes elsewhere, the width 8 and height 12 differ, so
                        // the body box runs from (8, 7) to (16, 19).
                        drawScope.drawOval(color, bodyTopLeft, (bodyWidth.toRawBits().toLong() shl 32) or (bodyHeight.toRawBits().toLong() and 0xffffffffL), style = strokeStyle)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 12.0f, 8.5f), ResultUtils.scaledOffset(scale, 12.0f, 18.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 8.3f, 9.5f), ResultUtils.scaledOffset(scale, 4.8f, 8.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 8.0f, 13.0f), ResultUtils.scaledOffset(scale, 4.5f, 13.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 8.3f, 16.5f), ResultUtils.scaledOffset(scale, 4.8f, 18.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 15.7f, 9.5f), ResultUtils.scaledOffset(scale, 19.2f, 8.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 16.0f, 13.0f), ResultUtils.scaledOffset(scale, 19.5f, 13.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 15.7f, 16.5f), ResultUtils.scaledOffset(scale, 19.2f, 18.0f), stroke)
                    }
                    "send" -> {
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 5.0f, 12.0f), ResultUtils.scaledOffset(scale, 18.0f, 12.0f), stroke)
                        val sendPath = PathFactory.create()
                        // The value 12 serves as the x of both head ends and the y of the tip. The
                        // value 19 serves as the tip's x and the lower end's y, which gives a
                        // chevron from (12, 5) through (19, 12) to (12, 19).
                        val headEdge = 12 * scale
                        sendPath.moveTo(headEdge, 5 * scale)
                        val headFar = 19 * scale
                        sendPath.lineTo(headFar, headEdge)
                        sendPath.lineTo(headEdge, headFar)
                        drawScope.drawPath(sendPath, color, style = strokeStyle)
                    }
                    "download" -> {
                        // A shaft from y 4 to 14, a chevron whose tip is at (12, 15), and a
                        // baseline at y 19.
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 12.0f, 4.0f), ResultUtils.scaledOffset(scale, 12.0f, 14.0f), stroke)
                        val path9 = PathFactory.create()
                        val headY = 10 * scale
                        path9.moveTo(7 * scale, headY)
                        path9.lineTo(12 * scale, 15 * scale)
                        path9.lineTo(17 * scale, headY)
                        drawScope.drawPath(path9, color, style = strokeStyle)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 5.0f, 19.0f), ResultUtils.scaledOffset(scale, 19.0f, 19.0f), stroke)
                    }
                    "compare" -> {
                        // Two 7 by 11.6 panels spanning 3.2 to 10.2 and 13.8 to 20.8, placed
                        // symmetrically about the divider at x 12. Only the right panel gets
                        // strokeStyle.
                        val topLeft = ResultUtils.scaledOffset(scale, 3.2f, 6.2f)
                        val panelWidth = 7.0f * scale
                        val panelHeight = 11.6f * scale
                        val corner = scale * 2.0f
                        drawScope.drawRoundRect(color, topLeft, (panelWidth.toRawBits().toLong() shl 32) or (panelHeight.toRawBits().toLong() and 0xffffffffL), (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xffffffffL))
                        drawScope.drawRoundRect(color, ResultUtils.scaledOffset(scale, 13.8f, 6.2f), (panelWidth.toRawBits().toLong() shl 32) or (panelHeight.toRawBits().toLong() and 0xffffffffL), (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xffffffffL), strokeStyle)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 12.0f, 3.0f), ResultUtils.scaledOffset(scale, 12.0f, 21.0f), stroke)
                    }
                    "share" -> {
                        // Three outlined rings of radius 2.1. The connecting lines start and end
                        // about 2.15 units from the ring centres, near the ring edges.
                        val nodeRadius = scale * 2.1f
                        drawScope.drawCircle(color, nodeRadius, ResultUtils.scaledOffset(scale, 6.0f, 12.0f), style = strokeStyle)
                        drawScope.drawCircle(color, nodeRadius, ResultUtils.scaledOffset(scale, 17.0f, 6.0f), style = strokeStyle)
                        drawScope.drawCircle(color, nodeRadius, ResultUtils.scaledOffset(scale, 17.0f, 18.0f), style = strokeStyle)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 7.9f, 11.0f), ResultUtils.scaledOffset(scale, 15.1f, 7.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 7.9f, 13.0f), ResultUtils.scaledOffset(scale, 15.1f, 17.0f), stroke)
                    }
                    "play" -> {
                        // A closed triangle with corners at (8, 5.5), (8, 18.5) and (19, 12),
                        // drawn without strokeStyle, unlike the outlined icons.
                        val path10 = PathFactory.create()
                        val left = 8 * scale
                        path10.moveTo(left, 5.5f * scale)
                        path10.lineTo(left, 18.5f * scale)
                        path10.lineTo(19 * scale, 12 * scale)
                        path10.close()
                        drawScope.drawPath(path10, color)
                    }
                    "close" -> {
                        // Two diagonals, from (6, 6) to (18, 18) and from (18, 6) to (6, 18).
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 6.0f, 6.0f), ResultUtils.scaledOffset(scale, 18.0f, 18.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 18.0f, 6.0f), ResultUtils.scaledOffset(scale, 6.0f, 18.0f), stroke)
                    }
                    "tray" -> {
                        // An open-topped box from (4, 7) down to y 18 and across to x 20. The next
                        // line closes the top, and the one after it adds a short slot at y 11.5.
                        val path11 = PathFactory.create()
                        val left = 4 * scale
                        val top = 7 * scale
                        path11.moveTo(left, top)
                        val bottom = 18 * scale
                        path11.lineTo(left, bottom)
                        val right = 20 * scale
                        path11.lineTo(right, bottom)
                        path11.lineTo(right, top)
                        drawScope.drawPath(path11, color, style = strokeStyle)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 4.0f, 7.0f), ResultUtils.scaledOffset(scale, 20.0f, 7.0f), stroke)
                        drawScope.drawLine(color, ResultUtils.scaledOffset(scale, 9.5f, 11.5f), ResultUtils.scaledOffset(scale, 14.5f, 11.5f), stroke)
                    }
                }
                // Both thumb icons pass the same two point lists and differ only in the isThumbUp
                // flag handed to thumbPath. The first list is a rectangle from (3.2, 10.8) to
                // (6.4, 19.6).
                if (icon == "thumbUp" || icon == "thumbDown") {
                    val isThumbUp = icon == "thumbUp"
                    drawScope.drawPath(
                        ResultUtils.thumbPath(
                            isThumbUp,
                            scale,
                            ScreenConfigHelpers.toPointList(arrayOf(
                                FloatScoredItem(3.2f, 10.8f), FloatScoredItem(6.4f, 10.8f),
                                FloatScoredItem(6.4f, 19.6f), FloatScoredItem(3.2f, 19.6f)
                            ))
                        ),
                        color,
                        style = strokeStyle
                    )
                    // An eleven-point outline that starts at (7.4, 19.6), rises to a peak near y
                    // 4.4, and ends at (17.4, 19.6).
                    drawScope.drawPath(
                        ResultUtils.thumbPath(
                            isThumbUp,
                            scale,
                            ScreenConfigHelpers.toPointList(arrayOf(
                                FloatScoredItem(7.4f, 19.6f), FloatScoredItem(7.4f, 10.8f), FloatScoredItem(10.6f, 10.8f),
                                FloatScoredItem(10.6f, 5.4f), FloatScoredItem(11.4f, 4.4f), FloatScoredItem(12.8f, 4.8f),
                                FloatScoredItem(13.0f, 6.2f), FloatScoredItem(12.6f, 10.4f), FloatScoredItem(18.2f, 10.4f),
                                FloatScoredItem(19.0f, 11.4f), FloatScoredItem(17.4f, 19.6f)
                            ))
                        ),
                        color,
                        style = strokeStyle
                    )
                }
            }
        }
    }
}
