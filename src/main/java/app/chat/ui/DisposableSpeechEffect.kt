package app.chat.ui

import android.content.Context
import effects.DisposableHandle2
import app.compose.lambdas.ComposeContent
import speech.SpeechController

class DisposableSpeechEffect(
	val speechController: SpeechController,
	val listeningState: g0.Y_2<*>,
	val partialState: g0.Y_2<*>,
	val viewModel: ChatViewModel,
	val permissionState: g0.Y_2<*>,
	val statusState: g0.Y_2<*>,
	val context: Context,
) : (Any?) -> Any {
	/**
	 * Installs the listener when the effect starts; the returned handle is what runs on disposal.
	 */
	override fun invoke(p1: Any?): Any {
		p1 as g0.G_2
		val f = ComposeContent(
			listeningState,
			partialState,
			viewModel,
			permissionState,
			statusState,
			context,
			6
		)
		speechController.listener = f
		return DisposableHandle2(speechController, 5)
	}
}
