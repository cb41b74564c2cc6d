/*
 * Collects the shared EventFlowHolder.events stream into the activity through AiChatEventCollector
 * with code 6.
 */
package aichat.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.valronia.video_compressor.screens.aiChat.AiChatActivity

class AiChatStartCollector(
    private val index: Int,
    private val activity: AiChatActivity,
) {
    suspend fun run() {
        // Only index 0 collects without lifecycle binding. Every other value, negatives included,
        // restarts collection each time the activity reaches STARTED.
        when (index) {
            0 -> EventFlowHolder.events.collect(AiChatEventCollector(activity, 6))
            else -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                EventFlowHolder.events.collect(AiChatEventCollector(activity, 6))
            }
        }
    }
}
