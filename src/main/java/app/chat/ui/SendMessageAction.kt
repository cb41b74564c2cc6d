package app.chat.ui

import androidx.compose.runtime.MutableState
import app.chat.input.MessageSender

/**
 * Click handler for the send control. While [sending] is set it starts a new
 * send; otherwise it requests a release when input and session are ready.
 */
class SendMessageAction(
    private val sending: Boolean,
    private val model: ChatViewModel,
    private val session: MessageSender,
    private val sendingState: MutableState<Boolean>,
    private val inputState: MutableState<String>,
    private val replyState: MutableState<ChatUiState>,
    private val resetState: MutableState<Boolean>,
) {
    operator fun invoke() {
        // sending is fixed when the handler is built, so a rebuilt handler is needed to switch
        // branches.
        if (sending) {
            sendingState.value = true
            // The input is cleared before send is called.
            inputState.value = ""
            // Hand the current value over to the view model before sending.
            model.mediaSettingsState.value = replyState.value
            resetState.value = false
            session.send()
        } else {
            // If input is disabled or the session is not ready, the click does nothing.
            if (model.inputEnabledState.value &&
                model.sessionReadyState.value
            ) {
                VoiceViewModel.pendingRelease = true
                model.copyEvents.tryEmit(Unit)
            }
        }
    }
}
