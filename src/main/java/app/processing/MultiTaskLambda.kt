/*
 * Runs one of many unrelated suspend tasks from a single callable object: the constructor's kind
 * picks the branch, and target is cast to the type that branch expects. None of the branches reads
 * the scope argument passed to invoke. Most branches end in Unit, while kinds 1, 3, 4 and 9 return
 * whatever the delegated call returns, and kind 10 returns EmptyState or an AuthFailure. Several
 * branches collect flows or loop, so they suspend until their source ends or the coroutine is
 * cancelled. Kind 19 never returns normally. A target of the wrong type fails with
 * ClassCastException at the branch's cast.
 */
package app.processing

import app.ads.model.BannerAdModel
import analytics.ScreenOpenTrackerEvent
import androidx.compose.runtime.snapshotFlow
import animation.AnimatedFloat
import animation.AnimationSpecs
import animation.ValueAnimations
import auth.AuthActivityLambda
import app.state.AuthFailure
import app.state.AuthManager
import app.state.EmptyState
import batch.BatchItemListener
import buffers.BufferSizes
import app.processing.callbacks.ProcessorListener
import channels.SourceReadChannel
import app.chat.ui.ProgressCheck
import collecting.ListCollector
import collectors.ProgressCollector
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import com.valronia.video_compressor.screens.main.MainActivity
import app.actions.CompressionLoop
import app.assistant.config.ScreenConfigHelpers
import app.conversion.ComposeIconHolder
import denoise.ProcessingController
import app.service.ServiceStartAction
import app.selection.ComponentHolder
import drawer.RunMessageCleared
import app.tasks4.ViewModelState
import export.ExportController
import export.ProcessingFlowLambda
import app.processing4.ProcessFactory
import app.analytics2.ScreenOpenTracker
import images.ImageLoaderCollector
import images.ImageLoaderViewModel
import app.core2.FlowHolder
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.K_2
import java.io.EOFException
import java.util.concurrent.ThreadPoolExecutor
import jobs.JobHolder
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycle.ActivityTracker
import loading.ProgressHolder
import app.jobs.JobTaskCoroutine
import measurement.MeasurementImpl
import paging.PageHandle
import app.auth.ActionWrapper
import app.auth.ChannelConsumer
import app.auth.MediaPickerPanel
import pointer.PointerInputNode
import app.ui.home.ActionHost
import session.SessionEvent
import app.dispatch2.SessionManager
import sheet.SwipeStateHolder
import state.MutableValue
import app.sync.SyncManager
import app.ads.BackgroundTask
import threads.Worker
import updates.SendUpdate
import app.util.TypedHolder
import workers.ProcessFactory2

/**
 * Coroutine body shared by several screens and services: [kind] selects the task that runs on
 * [target]; for kind 2, [state] is the number of bytes to have buffered.
 */
internal class MultiTaskLambda(
    private val kind: Int,
    private val target: Any,
    private var state: Int = 0
) {
    /**
     * The when is an expression, so each branch's last value is the result; any kind outside 0 to
     * 28 falls to the else branch.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> {
            delay(1000L)
            // This runs only after the one-second delay, so readiness is reported at least a
            // second after the task starts.
            val w = (target as ProcessingModelHolder).readyState as MutableValue<Boolean>
            w.value = true
            Unit
        }
        1 -> (target as ByteReadChannel).awaitContent(1)
        2 -> {
            val c = target as SourceReadChannel
            val ch = c.source
            val src = c.buffer
            // Reads until enough bytes are buffered; end of input closes the channel.
            var r = 0L
            // Stops once the buffer holds at least state bytes or a read returns a negative count.
            // For example, with state 8, 3 bytes buffered and a read adding 5, the loop ends after
            // one read. With state 0 or less the body never runs, r stays 0 and nothing is closed.
            // EOFException is turned into -1, so a thrown end of input is handled like a returned
            // one.
            while (BufferSizes.remaining(src) < state && r >= 0L) {
                r = try {
                    ch.readInto(src, Long.MAX_VALUE)
                } catch (e: EOFException) {
                    -1L
                }
            }
            // Only exactly -1 triggers shutdown. The source is closed first, then the job is
            // completed, then closeToken is set.
            if (r == -1L) {
                ch.close()
                c.job.complete()
                c.closeToken = K_2(null)
            }
            Unit
        }
        3 -> {
            // coroutineScope suspends this branch until ChannelConsumer and any children it starts
            // have finished.
            val ch = (target as MediaPickerPanel).events as Channel<Any?>
            coroutineScope(ChannelConsumer(ch, null))
        }
        4 -> (target as MeasurementImpl).client.flush()
        5 -> {
            val t = target as TypedHolder
            // There is no finally block, so cancellation during the delay leaves busy set to true.
            t.busy = true
            delay(1000L)
            t.busy = false
            Unit
        }
        6 -> {
            // the export screen's start: moved into app/processing2/ProcessingController.kt (startExport)
            Unit
        }
        7 -> {
            val s = target as SessionManager
            val l = s.tracker
            // Event 17 is tracked before the reset and event 18 after the emit. The flow reference
            // is read before reset(), so the new SessionEvent goes to that same flow object.
            l.track(ScreenOpenTrackerEvent(17))
            val sf = s.sessionEvents
            s.reset()
            sf.emit(SessionEvent())
            l.track(ScreenOpenTrackerEvent(18))
            Unit
        }
        8 -> {
            val v = target as ImageLoaderViewModel
            // mapLatest cancels the previous ChannelReaderLambda run whenever the snapshot value
            // changes. snapshotFlow does not complete on its own, so collect suspends until
            // cancellation.
            val loads = snapshotFlow(ActionWrapper(v, 11)).mapLatest(ChannelReaderLambda(v, null, 12))
            loads.collect(ImageLoaderCollector(v))
            Unit
        }
        9 -> (target as SyncManager).sync()
        10 -> {
            try {
                // The cast is inside the try, so a non-String target also yields an AuthFailure.
                // The in-memory flags are set before the token is persisted and the session
                // refreshed.
                val t = target as String
                AuthManager.initialize()
                AuthManager.token = t
                AuthManager.signedIn = true
                AuthManager.inProgress = true
                ScreenConfigHelpers.editor?.putString("auth_token", t)?.apply()
                AuthManager.refreshSession()
                EmptyState
            } catch (e: Exception) {
                // Only the two flags are reset on failure; the token assigned before the exception
                // stays in AuthManager.
                AuthManager.signedIn = false
                AuthManager.inProgress = false
                AuthFailure("Google sign-in process failed", e)
            }
        }
        11 -> {
            val c = target as ProcessingController
            val s = c.service
            // A service that is already processing keeps its current task; the controller adopts
            // that task's payload instead of creating a new process.
            if (s != null && s.isProcessing) {
                c.process = s.currentTask?.payload as Process?
                c.subProcessCount = c.process?.subProcesslist?.takeIf { it.isNotEmpty() }?.size ?: 3
                s.reconnect()
            } else {
                val p = ScreenConfigHelpers.preferences
                // A stored running flag with no active service leads to ServiceStartAction with
                // mode 0. Otherwise a fresh process is built and mode 1 is used.
                val b = p?.getBoolean("denoise_process_is_running", false) == true
                if (b) {
                    withContext(Dispatchers.Main, ServiceStartAction(c, null, 0))
                } else {
                    // The running mark is set before the process is created or started.
                    ProcessingController.markRunning(true)
                    val m = c.model
                    val pt = app.service.ProcessingController.processTypeOf(m)
                    val p2 = ProcessFactory.create(pt, m)
                    c.process = p2
                    c.subProcessCount = p2?.subProcesslist?.takeIf { it.isNotEmpty() }?.size ?: 3
                    c.process?.setProcessingModel(m)
                    // When there is no service, the process is still created and stored, and the
                    // flow continues to ServiceStartAction.
                    s?.startProcess(c.process)
                    val h = c.backgroundDialog.holder as ComponentHolder
                    // pending is set on every path through this branch. The dialog flag is raised
                    // only when an activity is current, ComponentHolder allows a request and the
                    // preference is absent or true.
                    h.pending = true
                    val shouldPost = ActivityTracker.currentActivity() != null && ComponentHolder.canRequest() &&
                        (ScreenConfigHelpers.preferences?.getBoolean("can_show_background_enable_dialog", true) ?: true)
                    if (shouldPost) {
                        val f = h.showDialog as MutableStateFlow<Boolean>
                        f.value = true
                    }
                    withContext(Dispatchers.Main, ServiceStartAction(c, null, 1))
                }
            }
            Unit
        }
        12 -> {
            val h = target as SwipeStateHolder
            val a = h.offset
            // Springs the swipe offset back to 0 using the given spring values.
            ValueAnimations.animateState(a, 0f, AnimationSpecs.springOf(0f, 400.0f, 0.5f, 1), true, null, 8)
            Unit
        }
        13 -> {
            // Hides the tracker's visible state three seconds after the branch starts.
            delay(3.seconds)
            (target as ScreenOpenTracker).visible.value = false
            Unit
        }
        14 -> {
            val f = target as PointerInputNode
            with(f.pointerInputHandler) { f.invoke() }
            Unit
        }
        15 -> {
            val l = target as CompressionLoop
            // The queue is processed only when it has not started and isReady() holds, and it is
            // given an empty list.
            if (!l.started.get() && l.isReady()) {
                l.processQueue(emptyList())
            }
            Unit
        }
        16 -> {
            val c = target as ComposeIconHolder
            // Counts down once per second, then finishes.
            while ((c.countdown as MutableValue<Int>).value > 0) {
                delay(1000L)
                val x = c.countdown as MutableValue<Int>
                x.value = x.value - 1
            }
            c.onCountdownFinished()
            Unit
        }
        17 -> {
            val t = target as JobHolder
            coroutineScope(JobTaskCoroutine(t, null, 19))
            Unit
        }
        18 -> {
            val f = target as FlowHolder
            val c = ListCollector()
            // Suspends until the source's event flow completes.
            f.source.events.collect(SendUpdate(1, c, f))
            Unit
        }
        19 -> {
            val b = target as BatchItemListener
            // Relaunches the background task every minute until cancelled.
            while (true) {
                // The scope is created lazily on the main dispatcher. Each minute a new
                // BackgroundTask is launched without waiting for the previous one.
                if ((b.scope as CoroutineScope?) == null) b.scope = CoroutineScope(Dispatchers.Main)
                (b.scope as CoroutineScope?)?.launch(block = BackgroundTask(b, null, 6))
                // This cast only checks the type. A non-BannerAdModel value throws and ends the
                // loop.
                b.adModel as BannerAdModel
                delay(60000L)
            }
        }
        20 -> {
            (target as suspend () -> Any?).invoke()
            Unit
        }
        21 -> {
            val t = target as ActionHost
            snapshotFlow(ProgressCheck(t, 0)).collect(ProgressCollector(t, 2))
            Unit
        }
        22 -> {
            // Waits 200 ms, then refreshes with a null argument.
            delay(200L)
            val b = target as ProgressHolder
            b.refresh(null)
            Unit
        }
        23 -> {
            val a = target as MainActivity
            // Runs the auth work on the IO dispatcher and suspends until it finishes.
            withContext(Dispatchers.IO, AuthActivityLambda(a, null))
            Unit
        }
        24 -> {
            val f = target as ProcessFactory2
            val m = f.workers
            try {
                // The finally block stops every worker's monitor and shuts down its executor even
                // when the join is cancelled or fails.
                f.context.job.join()
            } finally {
                for (entry in m.entries) {
                    val worker = entry.value as Worker
                    worker.monitor.stop()
                    (worker.dispatcher.executor() as ThreadPoolExecutor).shutdown()
                }
            }
            Unit
        }
        25 -> {
            (target as suspend () -> Any?).invoke()
            Unit
        }
        26 -> {
            val e = (target as ViewModelState).offset
            // Animates the view-model offset back to 0.
            AnimatedFloat.animateTo(e, 0f, null, 14)
            Unit
        }
        27 -> {
            val ref = kotlin.jvm.internal.z_2()
            val sc = target as RunMessageCleared
            // Collects interaction events until that flow ends, passing the new reference object
            // and the holder to SendUpdate.
            sc.interactions.events.collect(SendUpdate(7, ref, sc))
            Unit
        }
        28 -> {
            val e = target as PageHandle
            e.invoke()
            Unit
        }
        else -> {
            // Handles every unlisted kind by running the listener's process().
            val c = target as ProcessorListener
            c.process()
            Unit
        }
    }
}
