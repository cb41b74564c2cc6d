package app.chat.ui

import android.content.Context
import android.os.Looper
import android.speech.SpeechRecognizer
import android.widget.Toast
import kotlin.math.max
import speech.ControllerRunnable
import speech.SpeechController
import speech.SpeechEvent

class SpeechActionLambda(
	val viewModel: Any,
	val controller: Any,
	val context: Any,
	val listeningState: g0.N0_2<*>,
	val transcriptState: g0.N0_2<*>,
	val amplitudeState: g0.N0_2<*>,
	val heightState: Any,
	val sizeState: Any,
	val kind: Int,
) : (Any?) -> Any {

	/**
	 * kind 0 handles the permission result; any other kind draws a checkbox with an animated check
	 * mark.
	 */
	override fun invoke(p1: Any?): Any {
		when (kind) {
			0 -> {
				val n = viewModel as ChatViewModel
				val w = controller as SpeechController
				val x = context as Context
				@Suppress("UNCHECKED_CAST") val y = listeningState as g0.Y_2<Any?>
				@Suppress("UNCHECKED_CAST") val z_ = transcriptState as g0.Y_2<Any?>
				@Suppress("UNCHECKED_CAST") val a_ = amplitudeState as g0.Y_2<Any?>
				@Suppress("UNCHECKED_CAST") val b_ = heightState as g0.Y_2<Any?>
				@Suppress("UNCHECKED_CAST") val c_ = sizeState as g0.Y_2<Any?>

				val granted = p1 as Boolean
				if (granted) {
					y.value = n.currentInput()
					z_.value = n.currentInput().a.n
					a_.value = ""
					b_.value = false
					c_.value = true
					val a = w.context
					// Recognition is started only on the main looper; from another thread the
					// start is posted to the controller's handler.
					if (Looper.myLooper() == Looper.getMainLooper()) {
						if (!w.isListening) {
							// When recognition is unavailable, an event with the error text is
							// emitted and nothing is started.
							if (!SpeechRecognizer.isRecognitionAvailable(a)) {
								val string = a.getString(2131952179)
								w.emitEvent(SpeechEvent(5, string, false, false))
							} else {
								// Clears any earlier stop request so the new session is not cut
								// off right away.
								w.stopRequested = false
								w.startRecognition(true)
							}
						}
					} else {
						w.handler.post(ControllerRunnable(w, 1))
					}
				} else {
					Toast.makeText(x,
						x.getString(com.valronia.video_compressor.R.string.aichat_speech_permission_denied),
						Toast.LENGTH_SHORT).show()
				}

				return Unit
			}

			else -> {
				val n = viewModel as g0.N0_2<*>
				val w = controller as g0.N0_2<*>
				val x = context as B0.h_2
				val checkStroke = heightState as B0.h_2
				val nMeta = sizeState as d0.n_2
				val d = p1 as B0.d_2
				val boxColor = (n.value as z0.p_2).a
				val borderColor = (w.value as z0.p_2).a
				val k0 = d.k0(d0.u_2.c)
				val strokePx = x.a
				val h0 = strokePx / 2f
				val w0 = Float.fromBits((d.e() shr 32).toInt())
				val fill = B0.g_2.a
				// When fill and border colors match, one filled rounded square is drawn; otherwise
				// an inset fill is drawn, then a stroked border.
				if (z0.p_2.c(boxColor, borderColor)) {
					d.z(
						boxColor,
						size = (w0.toRawBits().toLong() shl 32) or (w0.toRawBits().toLong() and 0xFFFFFFFFL),
						cornerRadius = (k0.toRawBits().toLong() shl 32) or (k0.toRawBits().toLong() and 0xFFFFFFFFL),
						style = fill
					)
				} else {
					val inner = w0 - 2 * strokePx
					// Clamped so the inner radius never goes negative when the stroke is wider
					// than the corner.
					val ir0 = max(0f, k0 - strokePx)
					d.z(
						boxColor,
						(strokePx.toRawBits().toLong() shl 32) or (strokePx.toRawBits().toLong() and 0xFFFFFFFFL),
						(inner.toRawBits().toLong() shl 32) or (inner.toRawBits().toLong() and 0xFFFFFFFFL),
						(ir0.toRawBits().toLong() shl 32) or (ir0.toRawBits().toLong() and 0xFFFFFFFFL),
						fill
					)
					// The border is inset by half the stroke so the whole stroke stays inside the
					// box.
					val borderSize = w0 - strokePx
					val borderRadius = k0 - h0
					d.z(
						borderColor,
						(h0.toRawBits().toLong() shl 32) or (h0.toRawBits().toLong() and 0xFFFFFFFFL),
						(borderSize.toRawBits().toLong() shl 32) or (borderSize.toRawBits().toLong() and 0xFFFFFFFFL),
						(borderRadius.toRawBits().toLong() shl 32) or (borderRadius.toRawBits().toLong() and 0xFFFFFFFFL),
						x
					)
				}

				val checkColor = (listeningState.value as z0.p_2).a
				val fraction = (transcriptState.value as Number).toFloat()
				val gravitation = (amplitudeState.value as Number).toFloat()
				val s = Float.fromBits((d.e() shr 32).toInt())
				val crossX = q2.f_2.R(0.4f, 0.5f, gravitation)
				val crossY = q2.f_2.R(0.7f, 0.5f, gravitation)
				val leftY = q2.f_2.R(0.5f, 0.5f, gravitation)
				val rightY = q2.f_2.R(0.3f, 0.5f, gravitation)
				// The path and segment are reset first, so points from the last frame do not build
				// up.
				nMeta.a.k()
				val path = nMeta.a
				path.g(0.2f * s, leftY * s)
				path.f(crossX * s, crossY * s)
				path.f(0.8f * s, s * rightY)
				val measure = nMeta.b
				measure.b(path, false)
				val seg = nMeta.c
				seg.k()
				// Only the leading fraction of the path is copied out; a fraction of 0.5 draws
				// half the check.
				measure.a(0f, measure.a.length * fraction, seg)
				d.p(nMeta.c, checkColor, style = checkStroke)
				return Unit
			}
		}
	}
}
