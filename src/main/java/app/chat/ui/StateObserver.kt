/*
 * Suspends on view model flows before passing items on. Kind 0 awaits the pending attachment
 * infos, then input enablement, then calls onMediaPicked. Any other kind awaits mediaState, then
 * calls attachMedia.
 */
package app.chat.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class StateObserver(
    private val viewModel: ChatViewModel,
    private val items: List<Any>,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // Waits for both flows to match before handing the items over.
                viewModel.pendingAttachFileInfos.first(FlowCondition(0))
                // first returns only when a value passes the condition, so this check starts only
                // after the previous one is satisfied.
                viewModel.inputEnabled.first(FlowCondition(1))
                viewModel.onMediaPicked(items)
            }
            else -> {
                viewModel.mediaState.first(FlowCondition(2))
                viewModel.attachMedia(items)
            }
        }
    }
}
