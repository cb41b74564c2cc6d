/*
 * A single suspend function object that can run one of seven bodies, chosen by kind. The fields
 * owner, timeout, action and extra mean different things for each kind, and each body casts them
 * to the types it expects. Only kinds 0 and 4 read the invoke argument. A FlowWorker does not
 * change kind after it is built, so each instance always runs the same body.
 */
package app.auth

import android.view.textclassifier.TextClassifier
import app.agent.ChatAgentImpl
import app.auth.AnimationScope
import app.chat.ui.ChatViewModel
import app.chat.ui.PickedMedia
import app.dispatch2.DispatchSource
import app.dispatch2.ScanCollector
import app.dispatch2.ScanController
import app.dispatch2.ScanFilter
import app.errors.ErrorClassifier
import app.interaction.AltValueEvent
import app.interaction.DefaultIndication
import app.interaction.ModelState
import app.interaction.ValueEvent
import app.lambda2.SuggestionProvider
import app.session.SessionController
import app.session.SessionState
import app.session.SessionTimings
import app.state.BooleanState
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.takeWhile

// A suspend block shared by several callers; [kind] selects which body runs.
class FlowWorker private constructor(
    val kind: Int,
    val owner: Any?,
    val timeout: Long,
    val action: Any?,
    var extra: Any?
) : suspend (Any?) -> Unit {

    /**
     * This constructor and the next differ only in the order of action and timeout. Both leave
     * extra null.
     */
    constructor(owner: Any?, timeout: Long, action: Any?, kind: Int) :
        this(kind, owner, timeout, action, null)

    constructor(owner: Any?, action: Any?, timeout: Long, kind: Int) :
        this(kind, owner, timeout, action, null)

    /**
     * Fixes kind at 1 and stores the flow in extra, which is where collectScan reads it. The
     * source becomes owner and the controller becomes action.
     */
    constructor(flow: SharedFlow<*>, source: DispatchSource, controller: ScanController, timeout: Long) :
        this(1, source, timeout, controller, flow)

    override suspend fun invoke(input: Any?) {
        // Any kind outside 0..5, such as 6 or -1, falls through to emitAndRelease.
        when (kind) {
            0 -> runAnimation(input as DispatchScope)
            1 -> collectScan()
            2 -> replaceState()
            3 -> attachMedia()
            4 -> runClassification(input as TextClassifier)
            5 -> emitAfterDelay()
            else -> emitAndRelease()
        }
    }

    private suspend fun runAnimation(scope: DispatchScope) {
        val spec = owner as AnimationSpec
        // The spec converts the stored timeout into the animation's starting float.
        val start = spec.toFloat(timeout)
        val flags = action as kotlin.jvm.internal.y_2
        val block = DispatchLambda(flags, spec, scope, 1)
        AnimationScope.animate(start, null, block)
    }

    private suspend fun collectScan() {
        // takeWhile ends collection at the first item the ScanFilter rejects, so later items are
        // never collected.
        val flow = (extra as SharedFlow<*>).takeWhile(ScanFilter(2, null, 0))
        val collector = ScanCollector(owner as DispatchSource, action as ScanController, timeout)
        flow.collect(collector)
    }

    private suspend fun replaceState() {
        val indication = action as DefaultIndication?
        val state = owner as BooleanState
        val old = state.value as ModelState?
        if (old != null) {
            // Cancel the previous state before replacing it
            indication?.emit(ValueEvent(old))
            // The old state is cleared before the new one is made, so state reads null between the
            // two emits.
            state.value = null
        }
        val next = ModelState(timeout)
        // The new state is emitted first and then stored, so collectors get it before state.value
        // shows it.
        indication?.emit(next)
        state.value = next
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun attachMedia() {
        val picked = action as List<PickedMedia>
        val viewModel = owner as ChatViewModel
        val errorState = viewModel.errorState
        val busyState = viewModel.busyState
        val inputEnabledState = viewModel.inputEnabledState
        try {
            try {
                (viewModel.agent as ChatAgentImpl).addMedia(picked)
                val values = (viewModel.agent as ChatAgentImpl).metadataById.values
                // If this lookup returns an empty list, each picked item is converted to file
                // metadata directly.
                var files: List<Any?> = nf.o_2.f1(picked.size, nf.o_2.j1(values))
                if (files.isEmpty()) {
                    files = picked.map { ChatViewModel.toFileMetadata(viewModel, it) }
                }
                ChatViewModel.addAttachments(viewModel, timeout, files)
                // The agent loop gets the same files that were added as attachments.
                viewModel.agentLoop.submit(files)
            } catch (e: Exception) {
                ChatViewModel.showError(
                    viewModel,
                    if (ErrorClassifier.isConnectionError(e)) "Couldn't reach IVA. Check your connection and tap retry."
                    else "Something went wrong. Please try again."
                )
            }
        } finally {
            // Runs whether adding the media succeeded or threw. It re-enables input and clears
            // both busy and error.
            inputEnabledState.value = true
            busyState.value = false
            errorState.value = null
        }
    }

    private suspend fun runClassification(classifier: TextClassifier) {
        val engine = owner as SuggestionProvider
        val text = action as CharSequence
        SuggestionProvider.classify(engine, text, timeout, classifier)
    }

    private suspend fun emitAfterDelay() {
        val controller = owner as SessionController
        // The delay is taken only when the controller asks for it. Otherwise the state is emitted
        // at once.
        if (controller.shouldDelay()) {
            delay(SessionTimings.delayMillis)
        }
        val state = ModelState(timeout)
        val indication = action as DefaultIndication
        indication.emit(state)
        // lastState is set only after the emit returns.
        controller.lastState = state
    }

    private suspend fun emitAndRelease() {
        val indication = action as DefaultIndication
        val job = (owner as SessionState).pendingJob
        // Waits until the pending job has fully cancelled before emitting. If there is no pending
        // job, this step is skipped.
        job?.cancelAndJoin()
        val state = ModelState(timeout)
        val pair = AltValueEvent(state)
        indication.emit(state)
        // Collectors get the bare state first, then the AltValueEvent wrapping that same state.
        indication.emit(pair)
    }
}
