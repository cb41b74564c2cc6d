/*
 * Reads stateValue through d() and applies it to the argument according to kind. Most kinds pass
 * plain, inverted, scaled or ratio floats to calls on a z0.E_2 and return Unit. Kind 3 rounds a
 * packed pair of floats and returns a new m1.j_2.
 */
package app.chat.ui

import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity
import kotlin.math.roundToInt

class AnimatedGraphicsLambda(
	val stateValue: x.c_2<*, *>,
	val kind: Int,
) : (Any?) -> Any {
	override fun invoke(p1: Any?): Any {
		val n = stateValue
		when (kind) {
			0 -> {
				val e = p1 as z0.E_2
				e.w((n.d() as Number).toFloat())
			}

			1 -> {
				val e = p1 as z0.E_2
				e.g((n.d() as Number).toFloat())
				e.i((n.d() as Number).toFloat())
			}

			2 -> {
				val e = p1 as z0.E_2
				val d = (n.d() as Number).toFloat()
				val c1 = d0.q0_2.e(e, d)
				val c2 = d0.q0_2.f(e, d)
				// Falls back to 1 when c2 is zero, so c1 = 6 and c2 = 3 give 2, but a zero divisor
				// never yields an infinite or NaN value.
				val s = if (c2 != 0f) c1 / c2 else 1f
				e.i(s)
				e.s(d0.q0_2.c)
			}

			3 -> {
				p1 as m1.c_2
				// static read of the activity reference; the value is unused
				AiChatOverlayActivity.instanceRef
				// The Long holds one float's bits in the high 32 bits and another in the low 32.
				// Masking the low half when repacking keeps a negative Y from sign-extending over
				// X.
				val roundedX = Float.fromBits(((n.d() as y0.b_2).a shr 32).toInt()).roundToInt()
				val roundedY = Float.fromBits(((n.d() as y0.b_2).a and 0xFFFFFFFFL).toInt()).roundToInt()
				return m1.j_2((roundedY.toLong() and 0xFFFFFFFFL) or (roundedX.toLong() shl 32))
			}

			4 -> {
				val e = p1 as z0.E_2
				AiChatOverlayActivity.instanceRef
				e.a(1f - (n.d() as Number).toFloat())
			}

			else -> {
				val e = p1 as z0.E_2
				AiChatOverlayActivity.instanceRef
				// The low 32 bits of e.J are read as a float, so a value of 0.5 against 40 gives
				// 20.
				val height = Float.fromBits((e.J and 0xFFFFFFFFL).toInt())
				e.w((n.d() as Number).toFloat() * height)
			}
		}
		return Unit
	}
}
