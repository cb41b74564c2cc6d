/*
 * Collects one view model event flow into the chat activity, picked by a fixed index. Each flow is
 * collected either for as long as the calling coroutine lives, or only while the activity is at
 * least STARTED. Most flows go to an AiChatEventCollector built with a code from 0 to 5.
 * openEventsFlow goes to a ListCollector instead.
 */
package aichat.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.chat.ui.ChatViewModel
import app.chat.ui.FlowCollectingCoroutine
import app.collect.ListCollector
import com.valronia.video_compressor.screens.aiChat.AiChatActivity

/**
 * Collects one of the view model's event flows into the activity. Most odd indices run the
 * collection of the preceding index while the activity is at least STARTED.
 */
class AiChatFlowCollector(
    private val index: Int,
    private val viewModel: ChatViewModel,
    private val activity: AiChatActivity,
) {
    /**
     * Suspends while the chosen collection runs. In the repeatOnLifecycle branches, collection is
     * cancelled when the activity falls below STARTED, restarted when it returns, and the call
     * returns once the lifecycle is destroyed.
     */
    suspend fun run() {
        // Indices 12 and 13 break the even/odd pairing. Index 13 collects chatEventsFlow directly,
        // and any other value, such as 14 or -1, falls to else.
        when (index) {
            0 -> viewModel.copyEventsFlow.collect(AiChatEventCollector(activity, 0))
            1 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.copyEventsFlow.collect(AiChatEventCollector(activity, 0)) }
            2 -> viewModel.uiEventsFlow.collect(AiChatEventCollector(activity, 1))
            3 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.uiEventsFlow.collect(AiChatEventCollector(activity, 1)) }
            4 -> viewModel.shareEventsFlow.collect(AiChatEventCollector(activity, 2))
            5 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.shareEventsFlow.collect(AiChatEventCollector(activity, 2)) }
            // Unlike the other flows, this collector also receives the view model.
            6 -> viewModel.openEventsFlow.collect(ListCollector(8, activity, viewModel))
            7 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.openEventsFlow.collect(ListCollector(8, activity, viewModel)) }
            8 -> viewModel.reportEventsFlow.collect(AiChatEventCollector(activity, 3))
            9 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.reportEventsFlow.collect(AiChatEventCollector(activity, 3)) }
            10 -> viewModel.pickerEventsFlow.collect(AiChatEventCollector(activity, 4))
            11 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.pickerEventsFlow.collect(AiChatEventCollector(activity, 4)) }
            // The repeated block is a FlowCollectingCoroutine built with 7, the view model and
            // null, rather than an inline lambda.
            12 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED, FlowCollectingCoroutine(7, viewModel, null))
            13 -> viewModel.chatEventsFlow.collect(AiChatEventCollector(activity, 5))
            else -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.chatEventsFlow.collect(AiChatEventCollector(activity, 5)) }
        }
    }
}
