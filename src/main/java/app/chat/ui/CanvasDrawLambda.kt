/*
 * Draws strokes in strokeColor on a B0.d_2 receiver. Kind 0 draws a three-part icon on a 24-unit
 * grid, kind 1 a horizontal line and any other kind a vertical one, each line offset by half of
 * k0(strokeSize).
 */
package app.chat.ui

class CanvasDrawLambda(
	val strokeSize: Float,
	val kind: Int,
	val strokeColor: Long,
) : (Any?) -> Any {
	override fun invoke(p1: Any?): Any {
		when (kind) {
			0 -> {
				val d = p1 as B0.d_2
				// icon drawn on a 24-unit grid scaled to the smaller side
				val unit = y0.g_2.c(d.e()) / 24f
				val s = strokeSize * unit
				val stroke = B0.h_2(s, 0f, 1, 1, 18)
				val corner = 4f * unit
				// Sizes and radii pack two floats into one Long, the first in the high 32 bits.
				// Masking the low half stops a negative value's sign extension from overwriting
				// the high half. Here the size is 8 by 13 units and both radii are 4.
				d.z(
					strokeColor,
					scaledOffset(unit, 8f, 2f),
					((8f * unit).toRawBits().toLong() shl 32) or ((13f * unit).toRawBits().toLong() and 0xFFFFFFFFL),
					(corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xFFFFFFFFL)
				)

				val arcSize = 15f * unit
				// Sweeps 180 degrees from 0 without the centre inside a 15-unit square at (4.5,
				// 3.5). With unit 2 that is a 30-pixel box at (9, 7).
				d.r0(
					strokeColor,
					startAngle = 0f,
					sweepAngle = 180f,
					useCenter = false,
					topLeft = scaledOffset(unit, 4.5f, 3.5f),
					size = (arcSize.toRawBits().toLong() shl 32) or (arcSize.toRawBits().toLong() and 0xFFFFFFFFL),
					style = stroke
				)

				d.K(strokeColor,
					scaledOffset(unit, 12f, 18.5f),
					scaledOffset(unit, 12f, 21.7f),
					strokeWidth = s)
			}

			1 -> {
				val d = p1 as B0.d_2
				val lineWidth = d.k0(strokeSize)
				// Both ends sit at y equal to half of k0(strokeSize), e.g. 2 when k0 returns 4.
				// The end x is the high 32 bits of d.e() read as a float.
				val p1 = (0f.toRawBits().toLong() shl 32) or
					((d.k0(strokeSize) / 2f).toRawBits().toLong() and 0xFFFFFFFFL)
				val p2 = (Float.fromBits((d.e() ushr 32).toInt()).toRawBits().toLong() shl 32) or
					((d.k0(strokeSize) / 2f).toRawBits().toLong() and 0xFFFFFFFFL)
				d.K(strokeColor, p1, p2, lineWidth)
			}

			else -> {
				val d = p1 as B0.d_2
				val lineWidth = d.k0(strokeSize)
				val p1 = ((d.k0(strokeSize) / 2f).toRawBits().toLong() shl 32) or
					(0f.toRawBits().toLong() and 0xFFFFFFFFL)
				val p2 = ((d.k0(strokeSize) / 2f).toRawBits().toLong() shl 32) or
					(Float.fromBits((d.e() and 0xFFFFFFFFL).toInt()).toRawBits().toLong() and 0xFFFFFFFFL)
				d.K(strokeColor, p1, p2, lineWidth)
			}
		}
		return Unit
	}
}
