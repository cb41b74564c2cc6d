/*
 * Packs many different suspend bodies into one callable that picks its body by an integer kind, so
 * one class can serve as the coroutine lambda for chat, media extraction, cursor blinking, focus,
 * popups, data-store actors, network requests and a noise-processing service. Each constructor
 * fixes the kind and stores up to two captured values in first and second. invoke casts those
 * values back to the types that kind expects and runs the matching private method, and some kinds
 * use the call argument as a scope or message. The media-results constructor is the one meant to
 * set generation, and the other constructors pass zero. If a captured value does not fit its kind,
 * the cast fails when invoke runs.
 */
package app.core2

import android.content.Intent
import android.view.View
import android.view.textclassifier.TextClassifier
import androidx.compose.foundation.MutatePriority
import app.anim.AnimatedValue
import app.anim.AnimationSettings
import app.anim.FrameAction
import app.anim.InfiniteFrames
import app.callbacks.CancellationHandler
import app.chat.ActivityCollector
import app.chat.ChatErrors
import app.chat.ChatMessage
import app.chat.ui.ChatViewModel
import app.collectors.InteractionCollector
import app.compressor.AllBatchFilesSkipped
import app.compressor.BatchFilesSkipped
import app.compressor.ExtractionFailed
import app.compressor.ProfileScreenViewModel
import app.compressor.SingleFileSetup
import app.datastore.DataSnapshot
import app.datastore.FileDataStore
import app.datastore.MessageActor
import app.datastore.MigrationScope
import app.datastore.StoreMessage
import app.focus.FocusState
import app.focus.FocusTarget
import app.frames.FrameCallback
import app.gestures.InputRequest
import app.gestures.detectTaps
import app.imagecallbacks.SizeCallback
import app.imagerequest.SizeRequest
import app.imagesize.ImageSize
import app.imagesize.SizeProvider
import app.imagesize.SizeTarget
import app.input.PointerScope
import app.interaction.InteractionHost
import app.lifecycle.LazyViewModel
import app.localization3.Config
import app.media.probe.MediaStreamInfo
import app.migrations.Migrations
import app.network.RequestEngine
import app.network.request.RequestData
import app.noise.NoiseProcessController
import app.noise.ui.MainThreadUpdate
import app.platform.AnimationPolicy
import app.platform.InputRequestScope
import app.platform.TextInputOwner
import app.platform.TextInputs
import app.platform.ViewStateTarget
import app.platform.ViewTags
import app.popup.FrameCallbacks
import app.popup.PopupHost
import app.predicates.StatePredicate
import app.prefs.AppPreferences
import app.press.PressIndicator
import app.runtime.AnimationTarget
import app.runtime.CompositionHost
import app.runtime.FrameClocks
import app.runtime.MutableValue
import app.screens.ScreenStates
import app.selection.TapState
import app.session.SessionScope
import app.sheet.SheetController
import app.state.AuthFailure
import app.state.AuthManager
import app.state.EmptyState
import app.text.DefaultInputLock
import app.text.InputLock
import app.textfield.CursorBlinker
import app.textfield.CursorSink
import app.textfield.CursorSource
import app.textfield.TextFieldScope
import app.textinput.ActiveInputRequest
import app.timing.FrameWrapper
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import io.ktor.client.engine.ClientEngineClosedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/**
 * Coroutine bodies selected by [kind]; [first] and [second] hold the captured values
 * and the invocation argument is the receiver of the body.
 */
class EngineBlock private constructor(
    private val kind: Int,
    private val generation: Int,
    private val first: Any?,
    private val second: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Kind 2: generation tags the extraction run that produced these results, so the view model
     * can treat a later run as the current one.
     */
    constructor(generation: Int, viewModel: ProfileScreenViewModel, results: List<MediaStreamInfo?>) :
        this(2, generation, viewModel, results)

    /**
     * Kind 20: the classifier may be null, in which case the block is skipped and invoke returns
     * null.
     */
    constructor(classifier: TextClassifier?, block: suspend (TextClassifier) -> Any?) :
        this(20, 0, classifier, block)

    /**
     * Lets callers choose any kind directly, and generation is always zero here.
     */
    constructor(first: Any?, second: Any?, kind: Int) : this(kind, 0, first, second)

    /**
     * For kinds that read only second or take their scope from the invoke argument; first is null,
     * so these kinds must not read it.
     */
    constructor(second: Any?, kind: Int) : this(kind, 0, null, second)

    /**
     * Kind 12: at call time, invoke reads the snapshot's value, passes it to the wrapped block and
     * returns the block's result.
     */
    constructor(block: suspend (Any?) -> Any?, snapshot: DataSnapshot) : this(12, 0, block, snapshot)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        // Kinds 1, 7, 11, 13, 21, 22, 25 and the fallback branch take their scope or message from
        // receiver rather than from first.
        return when (kind) {
            0 -> handleTaps(first as PointerScope, second as TapState)
            1 -> forwardSessionEvents(receiver as SessionScope, second as ProducerScope<Any?>)
            2 -> applyExtractedResults(first as ProfileScreenViewModel, second as List<MediaStreamInfo?>)
            3 -> runFrameLoop(second as AnimationTarget)
            4 -> sendUserText(first as ChatViewModel, second as String)
            5 -> collectChatEvents(first as LazyViewModel, second as () -> Unit)
            6 -> runAfterDelay(first as () -> Unit, second as MutableValue<Boolean>)
            7 -> holdInputSession(receiver as InputRequestScope, second as TextInputOwner)
            8 -> awaitHostShutdown(first as CompositionHost, second as View)
            9 -> collectViewState(first as StateFlow<Any?>, second as ViewStateTarget)
            10 -> requestFocusLater(first as FocusTarget, second as MutableValue<Boolean>)
            11 -> runMigrations(receiver as MigrationScope, second as List<Any?>)
            12 -> (first as suspend (Any?) -> Any?)((second as DataSnapshot).value)
            13 -> handleStoreMessage(receiver as StoreMessage, second as FileDataStore)
            14 -> consumeMessages(second as MessageActor)
            15 -> executeRequest(first as RequestEngine, second as RequestData)
            16 -> collectCursorEvents(first as CursorSource, second as CursorSink)
            17 -> blinkCursor(first as Job?, second as CursorBlinker)
            18 -> TextInputs.establish(first as TextFieldScope, second as InputRequest)
            19 -> closeSheet(first as SheetController, second as Runnable)
            20 -> classify(first as TextClassifier?, second as suspend (TextClassifier) -> Any?)
            21 -> runInScope(receiver as CoroutineScope, second as suspend (CoroutineScope) -> Any?)
            22 -> collectInteractions(receiver as CoroutineScope, second as InteractionHost)
            23 -> resetPress(first as PressIndicator, second as AnimationSettings)
            24 -> syncInputLock(first as FocusState, second as InputLock)
            25 -> deliverSize(receiver as CoroutineScope, second as SizeTarget)
            26 -> countDown(first as MutableValue<Int>, second as MutableValue<String>)
            27 -> startNoiseProcess(first as NoiseProcessController, second as ProcessType)
            // Kind 28. Every kind not listed, including negative ones, falls through to popup
            // tracking.
            28 -> resolveIntent(first as Intent, second as () -> Unit)
            else -> trackPopupPosition(receiver as CoroutineScope, second as PopupHost)
        }
    }

    /**
     * Stays suspended for as long as detectTaps runs in this pointer scope, and each tap goes to a
     * listener bound to tapState.
     */
    private suspend fun handleTaps(pointerScope: PointerScope, tapState: TapState) {
        pointerScope.detectTaps(onTap = TapListener(tapState, 1))
    }

    /**
     * Relays incoming connection events to the producer until the predicate ends the flow, and
     * then this returns normally.
     */
    private suspend fun forwardSessionEvents(scope: SessionScope, producer: ProducerScope<Any?>) {
        scope.connection.incoming()
            .takeWhile(StatePredicate(2, null, 1))
            .collect(ActivityCollector(producer, 0))
    }

    /**
     * Merges one batch into the view model, then splits all accumulated results into valid and
     * failed ones. Example: results null, valid, valid leave two results, send
     * BatchFilesSkipped(1), and keep batch mode, because single-file mode needs exactly one
     * result.
     */
    private fun applyExtractedResults(
        viewModel: ProfileScreenViewModel,
        results: List<MediaStreamInfo?>,
    ): Any? {
        // Results of an older extraction run are dropped.
        if (generation != viewModel.extractionGeneration) {
            return Unit
        }
        // The same lock wraps the later filtering, so this append cannot interleave with the
        // replacement of results.
        synchronized(viewModel.resultsLock) {
            viewModel.results.addAll(results)
        }
        // allResults keeps pointing at the list that was appended to, even after results is
        // reassigned below.
        val allResults = viewModel.results
        // Empty only when no entries have arrived at all; a null entry still counts and is handled
        // by the filter instead.
        if (allResults.isEmpty()) {
            viewModel.uiState.update { it.copy(isExtracting = false) }
            viewModel.sendEvent(ExtractionFailed("No files could be processed"))
        } else {
            var singleFile: SingleFileSetup? = null
            val failedCount: Int
            val noneValid: Boolean
            synchronized(viewModel.resultsLock) {
                val validResults = ArrayList<MediaStreamInfo?>()
                val failedResults = ArrayList<MediaStreamInfo?>()
                for (result in allResults) {
                    // A null result and a result whose isValid is false are both counted as
                    // failed.
                    if (result != null && result.isValid()) {
                        validResults.add(result)
                        continue
                    }
                    failedResults.add(result)
                }
                failedCount = failedResults.size
                noneValid = validResults.isEmpty()
                // Failed entries are dropped from results here, before refreshFiles is called.
                viewModel.results = validResults.toMutableList()
                viewModel.refreshFiles()
                // Single-file mode is chosen only when at least one result is valid and exactly
                // one media file and one result remain; the path prefers the file's URI string and
                // falls back to its plain path.
                if (!noneValid && viewModel.mediaFiles.size == 1 && viewModel.results.size == 1) {
                    viewModel.isBatchMode = false
                    val file = viewModel.mediaFiles[0]
                    val result = viewModel.results[0]
                    val path = file.uri?.toString() ?: file.path
                    // The setup is only recorded under the lock and is applied after the lock is
                    // released.
                    singleFile = SingleFileSetup(result, path)
                }
            }
            // Every result failed, so batch mode is switched off both in the field and in the UI
            // state, and no skipped-count event is sent.
            if (noneValid) {
                viewModel.isBatchMode = false
                viewModel.uiState.update { it.copy(isExtracting = false, isBatchMode = false) }
                viewModel.sendEvent(AllBatchFilesSkipped)
            } else {
                if (failedCount > 0) {
                    viewModel.sendEvent(BatchFilesSkipped(failedCount))
                }
                // Any single-file setup runs before updateSelection and the final state update.
                singleFile?.let { viewModel.setupSingleFile(it.result, it.path) }
                viewModel.updateSelection()
                viewModel.uiState.update { it.copy(isExtracting = false, isBatchMode = viewModel.isBatchMode) }
                // onExtractionFinished receives true exactly when batch mode is off at this point.
                viewModel.onExtractionFinished(!viewModel.isBatchMode)
            }
        }
        return Unit
    }

    /**
     * Runs one callback per frame until cancelled; lastFrame starts at -1 and is shared across
     * every frame, so the callback can carry a value from one frame to the next.
     */
    private suspend fun runFrameLoop(target: AnimationTarget): Nothing {
        val lastFrame = Ref.LongRef()
        lastFrame.element = -1L
        while (true) {
            InfiniteFrames.withFrame(FrameCallback(3, lastFrame, target))
        }
    }

    /**
     * Sends the text as one user message, and any exception becomes a user-facing error picked by
     * whether it is a network error.
     */
    private suspend fun sendUserText(viewModel: ChatViewModel, text: String) {
        try {
            viewModel.loop.send(listOf(ChatMessage("user_text", text, null)))
        } catch (e: Exception) {
            viewModel.showError(
                if (ChatErrors.isNetworkError(e)) "Couldn't reach IVA. Check your connection and tap retry."
                else "Something went wrong. Please try again."
            )
        } finally {
            // Input is re-enabled and the waiting state and pending text are cleared whether the
            // send succeeded, failed or was cancelled.
            viewModel.isInputEnabled.value = true
            viewModel.isWaitingForReply.value = false
            viewModel.pendingText.value = null
        }
    }

    /**
     * Each event goes to a collector bound to callback; the Nothing return type means this ends
     * only by cancellation or an exception.
     */
    private suspend fun collectChatEvents(holder: LazyViewModel, callback: () -> Unit): Nothing {
        (holder.value as ChatViewModel).events.collect(ActivityCollector(callback, 1))
    }

    /**
     * The flag is read once before the delay; if it turns false during that second, the action
     * still runs.
     */
    private suspend fun runAfterDelay(action: () -> Unit, flag: MutableValue<Boolean>) {
        if (flag.value) {
            delay(1000L)
            action()
        }
    }

    /**
     * Starts the handler, publishes it as the active request, then suspends until cancelled, when
     * the handler built from scope and owner runs.
     */
    private suspend fun holdInputSession(scope: InputRequestScope, owner: TextInputOwner): Nothing =
        suspendCancellableCoroutine { continuation ->
            val session = owner.session
            val handler = session.handler
            handler.start()
            session.activeRequest.set(ActiveInputRequest(session, handler))
            continuation.invokeOnCancellation(CancellationHandler(7, scope, owner))
        }

    /**
     * Waits for a host state that matches the predicate; the finally block clears the view's tag
     * even on cancellation, but only if the tag still holds this host, so a different host stored
     * there is left alone.
     */
    private suspend fun awaitHostShutdown(host: CompositionHost, view: View) {
        try {
            host.stateFlow.first(StatePredicate(2, null, 5))
        } finally {
            if (ViewTags.compositionHostOf(view) == host) {
                view.setTag(2131361903, null)
            }
        }
    }

    /**
     * A StateFlow delivers its current value first and never completes, so this pushes every state
     * into target until cancelled.
     */
    private suspend fun collectViewState(flow: StateFlow<Any?>, target: ViewStateTarget): Nothing {
        flow.collect(ActivityCollector(target, 3))
    }

    /**
     * Returns at once if the flag is already set; otherwise waits 100 ms and asks for focus
     * without checking the flag again.
     */
    private suspend fun requestFocusLater(target: FocusTarget, flag: MutableValue<Boolean>) {
        if (ScreenStates.isSet(flag)) {
            return
        }
        delay(100L)
        try {
            target.requestFocus()
        } catch (e: Exception) {
            // A failed focus request is ignored.
        }
    }

    private suspend fun runMigrations(scope: MigrationScope, migrations: List<Any?>) {
        Migrations.run(migrations, scope)
    }

    private suspend fun handleStoreMessage(message: StoreMessage, store: FileDataStore) {
        store.handleMessage(message)
    }

    /**
     * Hands each received message to the consumer and stops when the counter, decremented after
     * each message, reaches zero. Example: a count of 3 handles three messages.
     */
    private suspend fun consumeMessages(actor: MessageActor) {
        val remaining = actor.remainingMessages.value as AtomicInteger
        // A count of zero or less would never decrement to exactly zero, so it throws
        // IllegalStateException instead of looping.
        check(remaining.get() > 0)
        do {
            // Cancellation of the actor's scope is checked before each receive, so a cancelled
            // actor takes no further messages.
            actor.scope.ensureActive()
            actor.consumer(actor.messages.receive())
        } while (remaining.decrementAndGet() != 0)
    }

    /**
     * Throws ClientEngineClosedException when the engine's context has no Job or its Job is no
     * longer active; otherwise returns whatever execute returns.
     */
    private suspend fun executeRequest(engine: RequestEngine, data: RequestData): Any? {
        val job = engine.coroutineContext[Job]
        if (job?.isActive != true) {
            throw ClientEngineClosedException()
        }
        return engine.execute(data)
    }

    /**
     * Waits for one frame before subscribing; a null event flow ends the coroutine without
     * collecting.
     */
    private suspend fun collectCursorEvents(source: CursorSource, sink: CursorSink) {
        FrameClocks.of(coroutineContext).awaitFrame(FrameWrapper(1, FrameAction(11)))
        val events = source.cursorEvents() ?: return
        events.collect(ActivityCollector(sink, 5))
    }

    /**
     * Cancelling and joining the previous job first means two loops never write alpha at once. The
     * cursor is shown at once; a non-blinking cursor stays shown until cancellation, otherwise it
     * toggles every 500 ms.
     */
    private suspend fun blinkCursor(previousJob: Job?, blinker: CursorBlinker): Nothing {
        previousJob?.cancelAndJoin()
        try {
            blinker.alpha.set(1f)
            if (!blinker.blinks) {
                awaitCancellation()
            }
            while (true) {
                delay(500L)
                blinker.alpha.set(0f)
                delay(500L)
                blinker.alpha.set(1f)
            }
        } finally {
            // The loops end only by cancellation or an exception, so the cursor is always hidden
            // when this coroutine stops.
            blinker.alpha.set(0f)
        }
    }

    /**
     * Animating by the negative offset moves it to zero, for example an offset of 240 animates by
     * -240. After that the sheet is marked hidden and onClosed runs, and a cancelled animation
     * skips both.
     */
    private suspend fun closeSheet(sheet: SheetController, onClosed: Runnable) {
        val animator = sheet.offsetAnimator
        animator.animateBy(0f - animator.offset)
        @Suppress("UNCHECKED_CAST")
        (sheet.visibility.state as MutableValue<Boolean>).value = false
        onClosed.run()
    }

    private suspend fun classify(
        classifier: TextClassifier?,
        block: suspend (TextClassifier) -> Any?,
    ): Any? {
        return if (classifier != null) block(classifier) else null
    }

    private suspend fun runInScope(scope: CoroutineScope, block: suspend (CoroutineScope) -> Any?) {
        block(scope)
    }

    /**
     * Each interaction is handled by a collector that has both the host and the scope.
     */
    private suspend fun collectInteractions(scope: CoroutineScope, host: InteractionHost) {
        host.interactions.flow.collect(InteractionCollector(4, host, scope))
    }

    /**
     * Animates the press value back to 0 with the given settings and returns when the animation
     * ends.
     */
    private suspend fun resetPress(indicator: PressIndicator, settings: AnimationSettings) {
        (indicator.animatable as AnimatedValue).animateTo(0f, settings)
    }

    /**
     * Acquires the lock with PreventUserInput priority while focused; when focused, the release
     * check below is false, so the lock stays held after this returns.
     */
    private suspend fun syncInputLock(focusState: FocusState, lock: InputLock) {
        if (focusState.isFocused) {
            (lock as DefaultInputLock).acquire(MutatePriority.PreventUserInput)
        }
        val defaultLock = lock as DefaultInputLock
        // Releases only a held lock once focus is gone.
        if (defaultLock.isHeld() && !focusState.isFocused) {
            defaultLock.release()
        }
    }

    /**
     * Waits for the provider's size, then under the scope's monitor stores it and moves the
     * pending callbacks into a local copy.
     */
    private suspend fun deliverSize(scope: CoroutineScope, target: SizeTarget) {
        val size: ImageSize = (target.provider as SizeProvider).deferredSize.await()
        val pending: List<SizeCallback>
        synchronized(scope) {
            target.size = size
            pending = ArrayList(target.pendingCallbacks)
            target.pendingCallbacks.clear()
        }
        // Callbacks run after the monitor is released, each getting the width and height of the
        // same size.
        for (callback in pending) {
            (callback as SizeRequest).onSizeReady(size.width, size.height)
        }
    }

    /**
     * Counts down once per second and then shows the localized delete text. Example: starting at
     * 3, the label becomes (2), (1), (0), and then the delete text; starting at 0, it shows the
     * delete text at once.
     */
    private suspend fun countDown(seconds: MutableValue<Int>, label: MutableValue<String>) {
        if (seconds.value > 0) {
            delay(1000L)
            while (true) {
                seconds.value = seconds.value - 1
                label.value = "(" + seconds.value + ")"
                if (seconds.value <= 0) {
                    break
                }
                delay(1000L)
            }
        }
        // A negative starting value skips both the countdown and this branch, leaving the label
        // unchanged.
        if (seconds.value == 0) {
            label.value = Config.current().delete
        }
    }

    private suspend fun startNoiseProcess(controller: NoiseProcessController, processType: ProcessType) {
        // A running service is reattached to: its current process is stored and resumed, and the
        // preference flags are not touched.
        val service = controller.service
        if (service != null && service.isRunning) {
            // Reattach to the process the service is already running.
            controller.process = service.currentTask?.process as Process?
            service.resumeRunningTask()
            return
        }
        // A new process starts only if neither running flag is set; a missing preferences object
        // counts as not running.
        if (AppPreferences.preferences?.getBoolean("volume_update_process_is_running", false) != true &&
            AppPreferences.preferences?.getBoolean("re_denoise_process_is_running", false) != true
        ) {
            // Only AUDIO_FILTER and RE_DENOISE set a running flag; other process types start
            // without one.
            if (processType == ProcessType.AUDIO_FILTER) {
                AppPreferences.editor?.putBoolean("volume_update_process_is_running", true)?.apply()
            } else if (processType == ProcessType.RE_DENOISE) {
                AppPreferences.editor?.putBoolean("re_denoise_process_is_running", true)?.apply()
            }
            val model = controller.model
            if (model != null) {
                // A null model leaves controller.process as it was, and that stored process,
                // possibly null, gets the model and is started.
                controller.process = controller.processFactory.createProcess(processType, model)
            }
            controller.process?.processingModel = controller.model
            controller.service?.startProcess(controller.process)
            // The main-thread update is built with 1 after starting a process and with 0 when a
            // flag blocks the start.
            withContext(Dispatchers.Main, MainThreadUpdate(controller, null, 1))
            return
        }
        // Another process is still running.
        withContext(Dispatchers.Main, MainThreadUpdate(controller, null, 0))
    }

    private suspend fun resolveIntent(intent: Intent, onFailure: () -> Unit) {
        // Only AuthFailure calls onFailure; EmptyState and any other result do nothing.
        when (AuthManager.resolve(intent)) {
            is AuthFailure -> onFailure()
            is EmptyState -> {}
        }
    }

    /**
     * On each frame while the scope is active, reads the owner view's screen position and
     * repositions the popup only if it moved. Example: a buffer of (10, 20) and a new position of
     * (10, 24) calls updatePosition, while an unchanged (10, 20) skips it.
     */
    private suspend fun trackPopupPosition(scope: CoroutineScope, popup: PopupHost) {
        while (scope.isActive) {
            if (coroutineContext[AnimationPolicy.Key] != null) {
                throw ClassCastException()
            }
            FrameClocks.of(coroutineContext).awaitFrame(FrameCallbacks.Empty)
            val location = popup.locationBuffer
            val oldX = location[0]
            val oldY = location[1]
            // getLocationOnScreen overwrites the shared buffer in place, which is why the old
            // coordinates are copied out first.
            popup.ownerView.getLocationOnScreen(location)
            if (oldX == location[0] && oldY == location[1]) {
                continue
            }
            popup.updatePosition()
        }
    }
}
