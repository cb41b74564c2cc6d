package app.coroutine

import android.widget.Magnifier
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import app.ads.BackgroundTask
import callbacks.FrameAction
import checks.StatusCheckTask
import app.chat.ActivityCollector
import com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.PurchaseScreenV2UiState
import config.CompositionLocals
import frames.FrameCallback
import handlers.LatestHandler
import holders.InstanceHolder
import interactions.InteractionCollector
import java.io.File
import app.jobs.JobTaskCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import mediapicker.list.Item2
import listeners.ResultListener
import app.localization3.Config
import mediapicker2.MediaPickerHelpers
import app.core2.Collector2
import modifiers.MagnifierHolder
import modifiers.StateObserver
import modifiers.SyncStatus
import modifiers.TimeoutValueHolder
import layout.measure.ViewHelper
import pages.PageHandle
import app.player.AudioPlayer
import app.player.PlayerTask
import app.player.VideoPlayer
import app.ads3.PreviewViewModel
import app.launcher.LaunchRouter
import screens.Holder3
import settings.CompressionSettingsFragment
import snapshot.SnapshotReader
import app.state.AuthFailure
import app.state.EmptyState
import tracking.ActivityTracker
import ui.UiAction
import ui.ViewModel
import util.DurationFormatter

/**
 * Kinds 1 to 15 of the R8-merged ActionCoroutine, whose kind 0 (the settings' account deletion)
 * compiles in ActionCoroutine.kt; each kind moves back there when its target compiles.
 * One suspend entry point for many unrelated jobs; kind picks the branch, and target must be the
 * type that branch casts it to, or the cast throws ClassCastException.
 */
class ActionCoroutine private constructor(private val target: Any?, private val kind: Int, private val position: Int) {

    constructor(target: Any?, kind: Int) : this(target, kind, 0)

    /**
     * Audio progress ticks always take kind 5; position is only read by that branch.
     */
    constructor(audioPlayer: AudioPlayer, position: Int) : this(audioPlayer, 5, position)

    suspend fun run() {
        when (kind) {
            1 -> withContext(MediaPickerHelpers.dispatcher.plus(Dispatchers.IO), BackgroundTask(target as PageHandle, null, 18))
            2 -> {
                val activity = target as PurchaseScreenV2Activity
                activity.viewModel.uiEvents.collect(ActivityCollector(activity, 6))
            }
            3 -> when (withContext(Dispatchers.IO, StatusCheckTask(2, null, 1))) {
                is EmptyState -> (target as ResultListener).invoke()
                is AuthFailure -> Unit
            }
            4 -> {
                val viewModel = target as ViewModel
                // Asks for a reload up to three times, then shows the error stage if nothing arrived.
                while (viewModel.retries < 3) {
                    delay(3000)
                    // Any error already in state ends the loop with no further retries and no
                    // error stage.
                    if (viewModel.state.value.error != null) return
                    viewModel.retries++
                    viewModel.events.emit(UiAction.Retry)
                }
                // Waits once more after the third retry so the last request gets the same three
                // seconds to answer.
                delay(3000)
                if (viewModel.state.value.error == null) {
                    viewModel.state.update { it.copy(stage = PurchaseScreenV2UiState.Stage.ERROR) }
                }
            }
            5 -> {
                val audioPlayer = target as AudioPlayer
                // A missing player reports progress 0 rather than leaving the old value in place.
                audioPlayer.progress.value = audioPlayer.player?.currentPosition?.toFloat() ?: 0f
                // Only ticks at position 8 or below arm the hint, so it can only fire near the
                // start of playback.
                if (position <= 8) {
                    audioPlayer.isReady = true
                }
                // Shows the turn-up-volume hint once near the start of playback.
                if (audioPlayer.isReady && CompressionSettingsFragment.volumeHintPending && CompressionSettingsFragment.current() != null) {
                    DurationFormatter.showMessage(Config.getInstance().getTurnUpVolumeMessage())
                    CompressionSettingsFragment.volumeHintPending = false
                    // Clearing isReady as well means a later tick past position 8 cannot fire the
                    // hint again, even if the flag is set anew.
                    audioPlayer.isReady = false
                }
            }
            6 -> {
                val videoPlayer = target as VideoPlayer
                // Polls every 500 ms on the main thread while playing; the loop ends within one
                // tick after playing turns false.
                while (videoPlayer.playing.value) {
                    withContext(Dispatchers.Main, PlayerTask(videoPlayer, null, 2))
                    delay(500)
                }
            }
            7 -> {
                delay(1000)
                (target as PreviewViewModel).isVisible.value = true
            }
            8 -> {
                val file = target as File
                val videoPlayer = InstanceHolder.player
                // Nothing runs unless the shared player is prepared and has a session, so a call
                // before preparation is silently dropped.
                if (videoPlayer != null && videoPlayer.isPrepared) {
                    val session = videoPlayer.session
                    if (session != null) {
                        withContext(Dispatchers.IO, JobTaskCoroutine(file, session, null, 24))
                    }
                }
            }
            9 -> {
                delay(1000)
                ((target as Holder3).visibleState as MutableState<Boolean>).value = true
            }
            10 -> {
                delay(1500)
                ((target as Item2).router as LaunchRouter).handleLaunch()
            }
            11 -> {
                val holder = target as TimeoutValueHolder
                delay(ViewHelper.currentValue(holder, CompositionLocals.viewConfiguration).timeoutMillis())
                holder.onTimeout?.invoke()
            }
            12 -> {
                // Fresh refs per run keep interaction state from leaking between collections.
                val firstRef = Ref.ObjectRef<Any?>()
                val secondRef = Ref.ObjectRef<Any?>()
                val thirdRef = Ref.ObjectRef<Any?>()
                val collector = target as Collector2
                collector.source.interactions.collect(InteractionCollector(firstRef, secondRef, thirdRef, collector, 1))
            }
            13 -> ActivityTracker.observe(target as SyncStatus, null)
            14 -> {
                val holder = target as MagnifierHolder
                // Refreshes the magnifier on the next frame after each update signal.
                while (true) {
                    // With no channel, receive is skipped and the loop spins on frames alone; with
                    // a closed channel, receive throws and ends it.
                    holder.updateSignals?.receive()
                    if (holder.magnifier != null || holder.updateSignals == null) {
                        // Waiting for a frame first lets layout settle before the magnifier is
                        // redrawn.
                        coroutineContext.monotonicFrameClock.withFrameNanos(FrameCallback(1, FrameAction(11)))
                        holder.magnifier?.let { (it.instance as Magnifier).update() }
                    }
                }
            }
            else -> {
                val observer = target as StateObserver
                // collectLatest cancels the handler for an older snapshot once a newer one
                // arrives.
                snapshotFlow(SnapshotReader(observer, 29)).collectLatest(LatestHandler(observer, null, 28))
            }
        }
    }
}
