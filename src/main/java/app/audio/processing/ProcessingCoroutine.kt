/*
 * Runs one of four coroutine jobs chosen by kind, casting receiver, input and argument to the
 * types that job needs, so mismatched types fail with ClassCastException when run is called. Kind
 * 0 advances an estimated progress on an MlModelManager. Kind 1 forwards a pending ModelState as
 * an event. Kind 2 repeatedly executes a state update task. Any other kind waits for an editor
 * condition before firing a click callback. The enabled flag is fixed at construction and either
 * selects or skips behaviour in each job.
 */
package app.audio.processing

import androidx.compose.runtime.snapshotFlow
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import editor.EditorState
import events.AltValueEvent
import events.DefaultIndication
import events.FlowEvent
import events.ModelState
import events.ValueEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import runner.CoroutineRunner
import runner.ResultCallback
import app.chat.ui.KeepScreenOnLambda
import sources.EditorFlowSource
import state.BooleanState
import tasks.StateUpdateTask

// Runs one of four coroutine bodies, selected by [kind].
class ProcessingCoroutine(
    private val kind: Int,
    private val enabled: Boolean,
    private val receiver: Any,
    private val input: Any?,
    private val argument: Any?
) {

    suspend fun run(scope: CoroutineScope) {
        when (kind) {
            0 -> runProgress(scope, receiver as MlModelManager, argument as ProcessParams?)
            1 -> runFlowEvent(receiver as BooleanState, argument as DefaultIndication?)
            2 -> runStateLoop(receiver as BooleanState, argument as BooleanState)
            else -> runClick(input as () -> Unit, receiver as ResultCallback, argument as EditorState)
        }
    }

    private suspend fun runProgress(
        scope: CoroutineScope,
        receiver: MlModelManager,
        doubleRef: ProcessParams?
    ) {
        val mlReceiver = receiver

        // Advance the estimated progress once per second, scaled by the input duration and capped below 100%.
        while (scope.isActive && !enabled) {
            var progress = mlReceiver.downloadProgress
            var secToDownload =
                ((doubleRef?.currentProcessInfo?.inputDurationInMillis
                    ?: 0L) / 1000L) + 10L
            // With a 60000 ms input, secToDownload is 70, 70 / 10 is 7, and 100 / 7 is 14 by
            // integer division, so progress rises 0.7 per second. With no duration it rises 5.0
            // per second.
            progress += ((100 / (secToDownload / 10L)) * 1.0) / 20
            if (progress > 99.99)
                progress = 99.99
            mlReceiver.downloadProgress = progress
            doubleRef?.processResponse?.onProgress(null, mlReceiver.downloadProgress)
            delay(1000)
        }
    }

    private suspend fun runFlowEvent(
        receiver: BooleanState,
        roomDatabase: DefaultIndication?
    ) {
        val rd =
            (receiver.value as ModelState?) ?: return
        val eventToSend: FlowEvent = if (enabled) {
            AltValueEvent(rd)
        } else {
            ValueEvent(rd)
        }
        roomDatabase?.emit(eventToSend)
        // A null value returns before emitting, and clearing the value after emitting keeps the
        // same ModelState from being sent twice.
        receiver.value = null
    }

    private suspend fun runStateLoop(
        receiver: BooleanState,
        lifeCycle: BooleanState
    ) {
        if (!enabled) {
            receiver.value = emptyList<Any?>()
            return
        }
        // One holder is shared by every StateUpdateTask, so each iteration sees what the previous
        // one left in it. The loop has no exit condition of its own.
        val tempEvent = Ref.ObjectRef<Any?>()
        while (true) {
            CoroutineRunner.execute(
                StateUpdateTask(
                    tempEvent, receiver, lifeCycle, 1
                )
            )
        }
    }

    private suspend fun runClick(
        roomDatabase: () -> Unit,
        controller: ResultCallback,
        data: EditorState
    ) {
        if (!enabled) return
        delay(timeMillis = 150)
        // Wait until the observed editor state matches the condition.
        snapshotFlow(EditorFlowSource(data, 1)).first(KeepScreenOnLambda(2, null, 5))
        roomDatabase.invoke()
        controller.onResult(true)
        // If the coroutine is cancelled during the wait for the condition or during either delay,
        // the remaining calls after that point, including onResult(false), do not run.
        delay(timeMillis = 5000)
        controller.onResult(false)
    }
}
