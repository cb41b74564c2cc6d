package app.chat.ui

import app.actions.JobQueued as ChatBatch
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import app.chat.ui.JobTick as ChatJobState

// Combines the latest job values into a single chat job state.
class ChatStateCombiner : suspend (JobPhase?, Int?, String?, Long?, ChatBatch?) -> ChatJobState {
    /**
     * The argument order must match the order of the combined sources, since the values are passed
     * through positionally without checks.
     */
    override suspend fun invoke(
        phase: JobPhase?,
        progress: Int?,
        message: String?,
        jobId: Long?,
        batch: ChatBatch?
    ): ChatJobState {
        return ChatJobState(phase, progress, message, jobId, batch)
    }
}
