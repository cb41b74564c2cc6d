/*
 * Handles two-argument chat callbacks selected by kind. Kind 6 reads the arguments as a message id
 * and an action index, rewrites that message so the action carries a true flag, and then sends it.
 * Any other kind reads them as initial text plus attachments and performs the one-time initial
 * send, queuing it when the view model is not ready.
 */
package app.chat.ui

import app.actions.OfferAction
import kotlinx.coroutines.flow.update

internal class ChatMessageHandler(
  private val kind: Int,
  private val viewModel: ChatViewModel,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (kind) {
      // Marks the tapped action of a message as used and sends it.
      6 -> {
        // The arguments are cast to Long and Int, and any other types throw.
        val messageId = p1 as Long
        val actionIndex = p2 as Int
        if (viewModel.inputEnabled.value && !viewModel.isReadOnly) {
          var tapped: OfferAction? = null
          // update may rerun this lambda under contention, so the action is only recorded in
          // tapped here and sent after the list has been rewritten.
          viewModel.messages.update { current ->
            current.map { item ->
              if (item.id == messageId && item is TextMessage) {
                // getOrNull yields null for an out-of-range index, and streaming actions are
                // skipped, so in either case the message stays unchanged.
                val action = item.actions.getOrNull(actionIndex)?.takeIf { !it.isStreaming }
                if (action != null) {
                  tapped = action
                  return@map item.copy(
                    actions = item.actions.mapIndexed { index, existing ->
                      if (index == actionIndex) {
                        OfferAction(existing.label, existing.type, existing.payload, true)
                      } else {
                        existing
                      }
                    },
                  )
                }
              }
              item
            }
          }
          val action = tapped
          if (action != null) {
            viewModel.suggestions.value = emptyList()
            viewModel.sendAction(action.type, action.payload, null)
            viewModel.scrollToBottom.tryEmit(Unit)
          }
        }
      }
      else -> {
        val text = p1 as String
        @Suppress("UNCHECKED_CAST")
        val attachments = p2 as List<ChatFileRef>
        // initialSendHandled is set before sending, so the text is sent or queued at most once
        // until the flags are reset. When the view model is not ready, the pair waits in
        // pendingInitialMessage.
        if (!viewModel.initialSendBlocked && !viewModel.initialSendHandled) {
          viewModel.initialSendHandled = true
          if (viewModel.isReady) viewModel.sendWithAttachments(text, attachments)
          else viewModel.pendingInitialMessage = text to attachments
        }
      }
    }
    return Unit
  }
}
