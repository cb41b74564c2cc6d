package app.compressor

import app.chat.ui.AnimationUpdater
import g0.B0_2
import g0.Y_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import naming.Watch
import x.C_2

/**
 * Prepares [uri] for compression: adds it to the batch in batch mode, builds its processing info
 * when the batch queue is empty, or else adds it to the existing batch. The view model's preparing
 * flag is cleared once this finishes or fails.
 */
class CompressionStarterLambda(private val viewModel: CompressViewModel, private val uri: String, private val start: Boolean) :
    suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Captured first so the finally block clears the same flag on success, failure or
        // cancellation.
        val sessionSuppressed = viewModel.isPreparing
        try {
            if (viewModel.isBatchMode) {
                viewModel.addMultipleFilesToBatch(uri, start)
                withContext(Dispatchers.Main) {
                    viewModel.sendEvent(ProcessingReadyEvent())
                }
            } else if (viewModel.batchProcessor.pendingCount() == 0) {
                val extension =
                    viewModel.compressionSettings.resolveFormat(null, viewModel.currentSourceUri).extension
                // Falls back to "mp4" when the resolved format has no extension; the result is
                // asserted non-null.
                val name = Watch.buildFileName(uri, extension ?: "mp4", emptySet<Any>())!!

                // Index 0 is used for both branches, so only the first media entry is read.
                val mediaAt = viewModel.getMediaAt(0)
                val streamSettings = viewModel.streamSettings
                val metrics = streamSettings.current
                val info =
                    viewModel.buildBatchItemInfo(
                        fileName = name,
                        type = metrics.type,
                        quality = metrics.quality,
                        actualBitrate = streamSettings.bitrate(),
                        actualFps = streamSettings.fps(),
                        actualResolution = streamSettings.resolution(),
                        media = mediaAt,
                    )
                // A null result is reported as an error event rather than thrown, so the finally
                // still runs normally.
                if (info != null) {
                    // Auto-start is set before the event is sent so the receiver sees the final
                    // value.
                    info.setAutoStart(start)
                    withContext(Dispatchers.Main) { viewModel.sendEvent(ReadyEvent(info)) }
                } else {
                    withContext(Dispatchers.Main) {
                        viewModel.sendEvent(ErrorEvent(message = "Failed to build processing info"))
                    }
                }
            } else {
                val mediaAt = viewModel.getMediaAt(0)
                viewModel.addFileToBatch(uri, mediaAt)
                withContext(Dispatchers.Main) {
                    viewModel.sendEvent(ProcessingReadyEvent())
                }
            }
        } finally {
            // Runs even when a step above throws, so preparing never stays set.
            sessionSuppressed.set(false)
        }
    }
}

/**
 * Resets [progress] when there is no [targetId], it is disabled, or the id was already shown;
 * otherwise remembers the id and steps the progress frame by frame until the updater reports done.
 */
class ProgressAnimationLambda(
    private val targetId: Long?,
    private val enabled: Boolean,
    private val shownId: Y_2<Long?>,
    private val progress: B0_2,
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        if (targetId == null || !enabled) {
            progress.i(0.0f)
            return
        }
        // Skipping an id already shown keeps the animation from replaying for the same target.
        if (targetId == shownId.value) {
            progress.i(0.0f)
            return
        }
        shownId.value = targetId
        val startTime = Ref.LongRef()
        // Minus one marks that no start frame has been recorded yet.
        startTime.element = -1L
        // Loops until the updater reports done; each call advances one frame.
        do {
            val done = C_2.a(AnimationUpdater(startTime, progress, 3))
        } while (!done)
    }
}
