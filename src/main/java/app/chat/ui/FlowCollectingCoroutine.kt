/*
 * Runs one collection loop chosen by kind. Kinds 0 to 6 cast the view model's agent to
 * ChatAgentImpl and collect one of its flows into an AgentEventCollector tagged with the same
 * kind. Any other kind drains viewModel.events into EventSink. Each collect suspends until its
 * flow completes or the scope is cancelled.
 */
package app.chat.ui

import aichat.ui.ChatAgentImpl
import aichat.ui.EventSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

internal class FlowCollectingCoroutine(
    private val kind: Int,
    private val viewModel: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // The cast throws ClassCastException if agent is some other implementation.
            0 -> (viewModel.agent as ChatAgentImpl).replies.collect(AgentEventCollector(viewModel, 0))
            1 -> {
                val agent = viewModel.agent as ChatAgentImpl
                // combine emits only once all five flows have a value, then again on every later
                // emission, passing the latest five to AgentStateCombiner.
                combine(
                    agent.status,
                    agent.model,
                    agent.usage,
                    agent.busy,
                    agent.settings,
                    AgentStateCombiner(),
                ).collect(AgentEventCollector(viewModel, 1))
            }
            2 -> (viewModel.agent as ChatAgentImpl).errors.collect(AgentEventCollector(viewModel, 2))
            3 -> (viewModel.agent as ChatAgentImpl).toolCalls.collect(AgentEventCollector(viewModel, 3))
            4 -> (viewModel.agent as ChatAgentImpl).notices.collect(AgentEventCollector(viewModel, 4))
            5 -> (viewModel.agent as ChatAgentImpl).confirmations.collect(AgentEventCollector(viewModel, 5))
            6 -> (viewModel.agent as ChatAgentImpl).attachments.collect(AgentEventCollector(viewModel, 6))
            else -> viewModel.events.collect(EventSink)
        }
    }
}
