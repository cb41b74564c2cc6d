/*
 * Runs one of sixteen chat UI actions against the owner's view model when invoked, chosen by
 * caseId, and always returns Unit. Most cases flip a single state flag; others clear or discard an
 * error or a staged attachment, or route a send request. The deferredSend flag links cases 11, 12
 * and 13: a send that waits on pending media sets it, closing the sheet drops it, and the
 * confirmed cancel reads it before resetting it. Cancelling goes through cancelAgent, which picks
 * one of three cancel paths on the agent, and the outcome is then logged.
 */
package app.chat.ui

import aichat.ui.IvaJobManager
import app.actions.AnalyticsParams
import app.chat.tools.performCancelCompression
import com.valronia.video_compressor.iva.domain.chat.CancelOutcome
import java.util.Locale
import kotlinx.coroutines.flow.update

/**
 * Values 0 through 14 select fixed branches; any other caseId, negatives included, falls to the
 * else branch that discards the staged attachment.
 */
class ChatActionRunner(val caseId: Int, val owner: ViewModelHolder) : () -> Any? {
    override fun invoke(): Any? {
        val vm = owner.viewModel
        when (caseId) {
            0 -> {
                vm.recordingState.value = false
                vm.pickerEvents.tryEmit(vm.currentSessionId())
            }
            1 -> vm.lastErrorState.value = null
            2 -> {
                // Does nothing when no error is shown; the error is cleared before its output is
                // handled.
                val failed = vm.lastErrorState.value ?: return Unit
                vm.lastErrorState.value = null
                val path = (failed.state as? DoneState)?.outputPath
                // Only a DoneState carries a path, and a blank one counts as none, so "  " emits
                // no DeleteAction.
                val outputPath = path?.takeIf { !it.isBlank() }
                if (outputPath != null) {
                    vm.chatEvents.tryEmit(DeleteAction(outputPath))
                    vm.resolveAction(outputPath)
                }
                // The failed message is removed by id whether or not it had an output file.
                vm.statusMessagesState.update { messages -> messages.filterNot { it.id == failed.id } }
            }
            3 -> vm.trySend()
            4 -> vm.stopRequestedState.value = true
            5 -> vm.typingState.value = true
            6 -> vm.stopRequestedState.value = false
            7 -> vm.typingState.value = false
            8 -> vm.stopRequestedState.value = true
            9 -> vm.requestMediaPicker()
            10 -> vm.scrollToBottomState.value = false
            11 -> {
                vm.scrollToBottomState.value = false
                // While media is still pending, the send waits: deferredSend records the request
                // and the media sheet opens; otherwise a send event goes out at once.
                if (vm.pendingMediaPickState.value != null) {
                    vm.deferredSend = true
                    vm.mediaSheetState.value = true
                } else {
                    vm.sendEvents.tryEmit(Unit)
                }
            }
            12 -> {
                vm.mediaSheetState.value = false
                // Closing the sheet this way drops any deferred send.
                vm.deferredSend = false
            }
            13 -> {
                vm.mediaSheetState.value = false
                // Read before the reset at the end of this case, because cancelAgent passes it on
                // to cancelJob.
                val deferred = vm.deferredSend
                val cancelled = cancelAgent(vm.agent as IvaJobManager, deferred)
                val outcome = if (cancelled) CancelOutcome.CANCELLING else CancelOutcome.UNKNOWN_JOB
                // Skipped when no logger is set; CANCELLING is logged as "cancelling", lowercased
                // with Locale.US.
                android.support.v4.media.session.AppSessionHolder.analyticsLogger?.let { tracker ->
                    val params = AnalyticsParams()
                    params.putToken("cancel_stage", "after_confirm")
                    params.putToken("cancel_outcome", outcome.name.lowercase(Locale.US))
                    tracker.invoke("iva_plan_cancelled", params.toMap())
                }
                vm.deferredSend = false
            }
            14 -> vm.pendingAttachmentState.value = null
            else -> {
                // Returns early when nothing is staged; a staged attachment with a blank path is
                // still cleared.
                val staged = vm.pendingAttachmentState.value ?: return Unit
                vm.pendingAttachmentState.value = null
                val path = staged.outputPath?.takeIf { !it.isBlank() } ?: return Unit
                vm.chatEvents.tryEmit(DeleteAction(path))
                // Matches by output path rather than id, so every DoneState message pointing at
                // the deleted file is removed.
                vm.statusMessagesState.update { messages ->
                    messages.filterNot { (it.state as? DoneState)?.outputPath == path }
                }
                vm.resolveAction(path)
            }
        }
        return Unit
    }

    // Returns false when the agent had no job to cancel.
    private fun cancelAgent(agent: IvaJobManager, deferred: Boolean): Boolean {
        // A running batch is cancelled first, with the negation of deferred; the last path passes
        // deferred unchanged.
        if (agent.activeBatch != null) {
            agent.cancelJob(!deferred)
            return true
        }
        // The job state is checked and read under the lock so a concurrent start cannot slip
        // between the two steps.
        val jobId = synchronized(agent.lock) {
            // Because synchronized is inline, this return leaves cancelAgent itself with false.
            if (agent.activeJobId == null && agent.batchQueue.isEmpty()) {
                return false
            }
            // Only a queued batch with no running job is cancelled by its job id.
            if (agent.activeJobId == null) agent.batchQueue.firstOrNull()?.jobId else null
        }
        // A null jobId here means a job is active, so that job is cancelled through cancelJob
        // below.
        if (jobId != null) {
            // The last result is cleared before the queued job is cancelled.
            agent.resultFlow.value = null
            agent.performCancelCompression(jobId)
            return true
        }
        agent.cancelJob(deferred)
        return true
    }
}
