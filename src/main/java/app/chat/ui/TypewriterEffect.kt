package app.chat.ui

import app.actions.SuggestedReply
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Reveals a message word by word, then publishes its suggested replies.
class TypewriterEffect(
    val viewModel: ChatViewModel,
    val fullText: String,
    val msgId: Long,
    val suggestions: List<String>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The busy flag is cleared before the reveal starts.
        viewModel.busyState.value = false
        val words = fullText
        var idx = 0
        while (idx < words.length) {
            // The search starts at idx, which points just past the previous space, so each pass
            // advances by one word. For "hi there" the chunks are "hi " and then "hi there".
            idx = words.indexOf(' ', idx)
            // With no space left the chunk runs to the end of the text. Otherwise idx steps past
            // the space so it is kept in the chunk.
            if (idx < 0) idx = words.length else idx++
            val chunk = words.substring(0, idx)
            viewModel.updateMessageText(msgId, chunk, idx < words.length)
            // The 40 ms pause is skipped after the last chunk so the final update follows at once.
            if (idx < words.length) delay(40L)
        }
        // Final update with the whole text and nothing left pending.
        viewModel.updateMessageText(msgId, words, false)
        // Wire up the suggestions.
        if (!suggestions.isNullOrEmpty()) {
            // Suggestions are published only after the text is fully shown, and a null or empty
            // list leaves the current suggestions unchanged.
            val sugs = suggestions.map { SuggestedReply(it, null, null) }
            viewModel.suggestionsState.value = sugs
        }
    }
}
