/*
 * Serves two unrelated callbacks selected by kind, reusing the constructor slots with different
 * types for each. Kind 0 handles a Boolean permission result: it resets five UI states from the
 * view model's input and starts speech recognition, or else shows a denial toast. Any other kind
 * draws into a DrawScope: a rounded square, bordered when the two colours differ, then a
 * three-point check path trimmed to an animated fraction.
 */
package app.chat.ui

import android.content.Context
import android.os.Looper
import android.speech.SpeechRecognizer
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import kotlin.math.max
import material.CheckDrawingCache
import speech.ControllerRunnable
import speech.SpeechController
import speech.SpeechEvent

class SpeechActionLambda(
	val viewModel: Any,
	val controller: Any,
	val context: Any,
	val listeningState: State<*>,
	val transcriptState: State<*>,
	val amplitudeState: State<*>,
	val heightState: Any,
	val sizeState: Any,
	val kind: Int,
) : (Any?) -> Any {

	override fun invoke(p1: Any?): Any {
		when (kind) {
			0 -> {
				val n = viewModel as ChatViewModel
				val w = controller as SpeechController
				val x = context as Context
				@Suppress("UNCHECKED_CAST") val y = listeningState as MutableState<Any?>
				@Suppress("UNCHECKED_CAST") val z_ = transcriptState as MutableState<Any?>
				@Suppress("UNCHECKED_CAST") val a_ = amplitudeState as MutableState<Any?>
				@Suppress("UNCHECKED_CAST") val b_ = heightState as MutableState<Any?>
				@Suppress("UNCHECKED_CAST") val c_ = sizeState as MutableState<Any?>

				val granted = p1 as Boolean
				// The states are written before any recognition work, on the main-thread path and
				// the posted path alike.
				if (granted) {
					y.value = n.inputValue()
					z_.value = n.inputValue().text
					a_.value = ""
					b_.value = false
					c_.value = true
					val a = w.context
					// SpeechRecognizer may only be driven from the main thread. On any other
					// thread the start is posted to the controller's handler as ControllerRunnable
					// kind 1 instead of running here.
					if (Looper.myLooper() == Looper.getMainLooper()) {
						if (!w.isListening) {
							// Without a recognition service, the controller emits a SpeechEvent
							// carrying the unavailable message rather than starting.
							if (!SpeechRecognizer.isRecognitionAvailable(a)) {
								val string = a.getString(com.valronia.video_compressor.R.string.iva_speech_unavailable)
								w.emitEvent(SpeechEvent(5, string, false, false))
							} else {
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
				val n = viewModel as State<*>
				val w = controller as State<*>
				val x = context as Stroke
				val checkStroke = heightState as Stroke
				val nMeta = sizeState as CheckDrawingCache
				val d = p1 as DrawScope
				val boxColor = n.value as Color
				val borderColor = w.value as Color
				val k0 = with(d) { 2.dp.toPx() }
				val strokePx = x.width
				val h0 = strokePx / 2f
				val w0 = d.size.width
				val fill = Fill
				// With matching colours one filled square is enough. Its side is the width for
				// both dimensions, so height is never used.
				if (boxColor == borderColor) {
					d.drawRoundRect(boxColor, size = Size(w0, w0), cornerRadius = CornerRadius(k0, k0), style = fill)
				} else {
					// Otherwise the fill is inset by the full stroke and the border path by half
					// of it, since a stroke is centred on its path. With width 20 and stroke 2,
					// the fill is 16 at (2, 2) and the border is 18 at (1, 1).
					val inner = w0 - 2 * strokePx
					val ir0 = max(0f, k0 - strokePx)
					d.drawRoundRect(boxColor, Offset(strokePx, strokePx), Size(inner, inner), CornerRadius(ir0, ir0), fill)
					val borderSize = w0 - strokePx
					val borderRadius = k0 - h0
					d.drawRoundRect(borderColor, Offset(h0, h0), Size(borderSize, borderSize), CornerRadius(borderRadius, borderRadius), x)
				}

				val checkColor = listeningState.value as Color
				val fraction = (transcriptState.value as Number).toFloat()
				val gravitation = (amplitudeState.value as Number).toFloat()
				val s = d.size.width
				// Points are fractions of the width. Gravitation 0 gives (0.2, 0.5), (0.4, 0.7),
				// (0.8, 0.3), a tick. At 1 all three lie at y 0.5, a flat line.
				val crossX = lerp(0.4f, 0.5f, gravitation)
				val crossY = lerp(0.7f, 0.5f, gravitation)
				val leftY = lerp(0.5f, 0.5f, gravitation)
				val rightY = lerp(0.3f, 0.5f, gravitation)
				// The cached paths are reset before reuse because moveTo, lineTo and getSegment
				// all append to what a path already holds.
				nMeta.checkPath.reset()
				val path = nMeta.checkPath
				path.moveTo(0.2f * s, leftY * s)
				path.lineTo(crossX * s, crossY * s)
				path.lineTo(0.8f * s, s * rightY)
				val measure = nMeta.pathMeasure
				measure.setPath(path, false)
				val seg = nMeta.pathToDraw
				seg.reset()
				// Only the first fraction of the measured length is copied, so fraction 0.5 draws
				// half the check and 0 draws nothing.
				measure.getSegment(0f, measure.length * fraction, seg)
				d.drawPath(nMeta.pathToDraw, checkColor, style = checkStroke)
				return Unit
			}
		}
	}
}
