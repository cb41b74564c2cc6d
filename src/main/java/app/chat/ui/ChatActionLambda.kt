/*
 * Runs one of several ChatViewModel operations from a single Function0, chosen by caseIndex at
 * construction. The operations are sending typed text, starting a new chat, wiping all
 * conversation state, emitting a purchase host-screen event, opening the compressor, bumping a
 * refresh counter, building the agent's tool registry, revealing the input, or reporting whether
 * no notice is active. Most branches return Unit, but branch 8 returns a ToolRegistry and the
 * fallback returns a Boolean, so a caller must know which index it holds to use the result.
 */
package app.chat.ui

import androidx.compose.ui.text.input.TextFieldValue
import app.actions.ToolEntry
import app.actions.ToolRegistry
import app.actions.ToolSpec
import app.agent.ChatAgentController
import app.auth.IoTask
import app.chat.tools.ChatToolRegistry
import app.chat.tools.CompressionTools
import app.chat.tools.DescribeUiTool
import app.chat.tools.WorkflowHistoryTool
import com.valronia.video_compressor.screens.aiChat.IvaHostScreen
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Actions bound to [ChatViewModel]; [caseIndex] selects which one [invoke] runs.
 */
internal class ChatActionLambda(
  private val caseIndex: Int,
  private val viewModel: ChatViewModel,
) : Function0<Any?> {
  override fun invoke(): Any? {
    val vm = viewModel

    when (caseIndex) {
      0 -> {
        // The field is cleared only when sendText returns true, so rejected text stays in place
        // for editing.
        if (vm.sendText(vm.currentSettings().text, "typed")) {
          vm.input.value = TextFieldValue()
        }
      }

      1 -> {
        vm.newChat()
      }

      // Resets the whole conversation state.
      2 -> {
        // Cancellation of the running turn is requested before its buffers and history are
        // cleared.
        vm.turnJob?.cancel()
        vm.turnJob = null
        vm.activeModel = null
        vm.streamBuffer.clear()
        vm.toolCallBuffer.clear()
        vm.history.clear()
        vm.toolHistory.clear()
        vm.messages.value = emptyList()
        vm.suggestions.value = emptyList()
        vm.input.value = TextFieldValue()
        vm.banner.value = null
        vm.lastUserText = null
        vm.lastAttachments = null
        vm.lastRequest = null
        vm.retryCount = 0
        vm.streamJob?.cancel()
        vm.streamJob = null
        vm.streamingMessageId = null
        vm.pendingInitialMessage = null
        // Resetting both initial-send flags lets the initial-send branch of ChatMessageHandler run
        // again after this reset.
        vm.initialSendBlocked = false
        vm.initialSendHandled = false
        vm.activeNotice = null
        vm.attachmentState.value = null
        vm.isThinking.value = false
        vm.thinkingShown = false
        vm.pendingOffer.value = null
        vm.isStreaming.value = false
        vm.attachments.value = emptyList()
        vm.lastError = null
        vm.isRecording.value = false
        vm.recordingState.value = null
        // setBusy and refreshState run last, after every field has been reset.
        vm.setBusy(false)
        vm.refreshState()
      }

      3 -> {
        val agent = vm.agent
        // The cast requires the agent to be a ChatAgentController, and the event is emitted only
        // when that controller exposes a non-null event stream.
        val hostScreenEvents = (agent as ChatAgentController).hostScreenEvents
        if (hostScreenEvents != null) {
          hostScreenEvents.tryEmit(IvaHostScreen.PURCHASE)
        }
      }

      4, 5, 6 -> {
        vm.openCompressor()
      }

      7 -> {
        vm.refreshTick++
      }

      // Builds the tool list offered to the agent.
      8 -> {
        val agent = vm.agent
        // Each step prepends, so the final order is WorkflowHistoryTool, the describe-UI entry,
        // CompressionTools 0, 1 and 2, and then the ChatToolRegistry tools.
        var tools = ChatToolRegistry(agent).tools
        tools = CompressionTools(agent, 2).tools + tools
        tools = CompressionTools(agent, 1).tools + tools
        tools = CompressionTools(agent, 0).tools + tools
        val describeUi = DescribeUiTool.spec()
        val ioTask = IoTask(2, null, 4)
        val withDescribeUi = listOf(ToolEntry(describeUi, ioTask)) + tools
        return ToolRegistry(WorkflowHistoryTool().tools + withDescribeUi)
      }

      9 -> {
        // Clearing pendingReveal first makes later calls no-ops, so the reveal happens once and
        // never in read-only mode.
        if (vm.pendingReveal && !vm.isReadOnly) {
          vm.pendingReveal = false
          vm.inputEnabled.value = true
          vm.showIntro.value = false
        }
      }

      else -> {
        // Any caseIndex not listed above lands here and returns a Boolean instead of Unit.
        return vm.activeNotice == null
      }
    }
    return Unit
  }
}
