/*
 * Acts as a DisposableEffect body. It builds a ComposeContent of variant 6 over the given states,
 * view model and context, and sets it as the speech controller's listener. It then returns a
 * DisposableHandle2 of kind 5 over that same controller.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import effects.DisposableHandle2
import app.compose.lambdas.ComposeContent
import speech.SpeechController

class DisposableSpeechEffect(
	val speechController: SpeechController,
	val listeningState: MutableState<*>,
	val partialState: MutableState<*>,
	val viewModel: ChatViewModel,
	val permissionState: MutableState<*>,
	val statusState: MutableState<*>,
	val context: Context,
) : (Any?) -> Any {
	override fun invoke(p1: Any?): Any {
		p1 as DisposableEffectScope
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
