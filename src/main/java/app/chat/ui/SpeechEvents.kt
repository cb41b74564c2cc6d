/*
 * Applies speech controller events to the chat by reading its holders out of ComposeContent's
 * untyped slots, which must hold exactly the types cast here. Event kind 2 merges the heard text
 * into the input. Kind 5 stops listening and shows the event text. Any other kind changes nothing.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.compose.lambdas.ComposeContent
import speech.SpeechEvent

/**
 * The chat's speech listener (ComposeContent kind 6, installed by [DisposableSpeechEffect]): first is
 * the listening flag, second the input's text before speech, third the view model, fourth whether
 * anything was heard, fifth the status line. Recognized text follows the earlier input; an error
 * ends listening and shows its message.
 */
@Suppress("UNCHECKED_CAST")
fun ComposeContent.onSpeechEvent(event: SpeechEvent) {
    val listening = first as MutableState<Boolean>
    val status = fifth as MutableState<String>
    when (event.kind) {
        2 -> {
            (fourth as MutableState<Boolean>).value = true
            status.value = ""
            // For example, earlier input "trim to" and heard "720p" give "trim to 720p". A blank
            // part is dropped, so no stray space appears, and the cursor goes to the end.
            val text = listOf((second as MutableState<String>).value, event.text.orEmpty()).filter { it.isNotBlank() }.joinToString(" ")
            (third as ChatViewModel).inputState.value = TextFieldValue(text, TextRange(text.length))
            // Only a final result clears listening, so partial results keep the mic busy.
            if (event.isFinal) listening.value = false
        }
        5 -> {
            listening.value = false
            status.value = event.text.orEmpty()
        }
    }
}
