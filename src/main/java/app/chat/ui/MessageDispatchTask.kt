/*
 * Runs one view model action on a result card message, chosen by kind: 0 emits its output path on
 * shareEvents, 1 copies, 2 reports, 3 sets it as the pending attachment, and any other value
 * shares it. Every branch casts payload to ResultCardMessage, so any other payload type throws
 * ClassCastException.
 */
package app.chat.ui

class MessageDispatchTask(
    private val viewModel: ChatViewModel,
    private val payload: Identifiable,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val message = payload as ResultCardMessage
                // A null or blank output path emits nothing.
                message.outputPath?.takeIf { it.isNotBlank() }?.also { path ->
                    viewModel.shareEvents.tryEmit(path)
                }
            }
            1 -> viewModel.copyMessage(payload as ResultCardMessage)
            2 -> viewModel.reportMessage(payload as ResultCardMessage)
            3 -> {
                val message = payload as ResultCardMessage
                viewModel.pendingAttachmentState.value = message
            }
            else -> viewModel.shareMessage(payload as ResultCardMessage)
        }
    }
}
