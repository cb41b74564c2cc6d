/*
 * DenoiseActionLambda routes two-argument callbacks from MediaScreen by their integer kind. Kind 0
 * closes a volume-update run: it sends the rounded volume to V2Helpers, updates or restores the
 * saved output entry, and clears the busy state. Kind 15 handles a denoise result: on success it
 * fills output paths from the returned ProcessInfo, starts a preview and rebinds the
 * ReleaseHolder; on failure it restores the saved model id. Both processing kinds work on the
 * host's ProcessingModelHolder and read SharedPreferences through ScreenConfigHelpers, while every
 * other kind forwards the Composer to one of the host's render methods.
 */
package app.denoise

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import playback.PreviewLambda

import app.media.ui.MediaScreen
import app.processing.AdEventListener
import processing.ProcessingModelHolder
import app.assistant.config.ScreenConfigHelpers
import app.selection.ComponentHolder
import app.ui.mediapicker.ReleaseHolder

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel

import g0.z0_2

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Two-argument callbacks of [MediaScreen].
 *
 * Kinds 0 and 15 take a processing [Status] and [ProcessInfo]; the other kinds redraw
 * a part of the screen with the given composer.
 */
class DenoiseActionLambda(val host: MediaScreen, val kind: Int) :
    (Any?, Any?) -> Unit {

    // The middle argument is not used.
    constructor(host: MediaScreen, unused: Int, kind: Int) : this(host, kind)

    /**
     * Arguments are cast according to kind, so passing a Status where a Composer is expected, or
     * the reverse, throws ClassCastException; p2 is read only by kinds 0 and 15.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val status2 = p1 as Status
                val info2 = p2 as ProcessInfo?
                val c = host.holder as ProcessingModelHolder
                // When prefsEditor is null the flag is not cleared; apply() writes in the
                // background without blocking this callback.
                ScreenConfigHelpers.prefsEditor
                    ?.putBoolean("volume_update_process_is_running", false)
                    ?.apply()
                val ls = c.volumeState as z0_2
                // The h() value is scaled by 50 and rounded to the nearest integer, e.g. 1.3 gives
                // 65 and 0.51 gives 26 (25.5 rounds up).
                val effectiveVolume = (ls.h() * 50).roundToInt()
                val vuOutputModel = c.findOutputModel()
                val pm0 = c.processingModel as ProcessingModel
                // The entry is matched on noiseReductionInfoId against the holder's current output
                // model; if findOutputModel returns null, only entries whose id is null match.
                val matchingOutputModel =
                    pm0.outputAudioProcessingInfoModels
                        ?.firstOrNull { it.noiseReductionInfoId == vuOutputModel?.noiseReductionInfoId }
                if (matchingOutputModel != null) {
                    // A matched entry with a null id launches no update.
                    val processingId = matchingOutputModel.noiseReductionInfoId
                    processingId?.let {
                        // The update runs on the IO dispatcher in a new scope not tied to the
                        // screen, so the steps below run without waiting for it to finish.
                        CoroutineScope(Dispatchers.IO).launch {
                            V2Helpers.updatePlaybackVolume(it, effectiveVolume)
                        }
                    }
                }

                // getInt returns -1 when the key is missing; if prefs itself is null the id is
                // null and only entries with a null id can match.
                val savedModelId = ScreenConfigHelpers.prefs?.getInt(
                    "noiseReductionInfoId",
                    -1
                )
                val audioModel = pm0.outputAudioProcessingInfoModels
                    ?.firstOrNull { it.noiseReductionInfoId == savedModelId }
                // On success the holder's final path (or an empty string when it is null) is
                // copied to both the entry and the processing model, and the current h() value is
                // stored as lastUsedVolume. On any other status the volume reverts to the entry's
                // lastUsedVolume, which is null when no entry matched.
                if (status2 == Status.SUCCEED) {
                    if (audioModel != null) {
                        audioModel.finalAudioPath = c.finalAudioPath as String? ?: ""
                        pm0.finalAudioPath = audioModel.finalAudioPath
                        audioModel.lastUsedVolume = ls.h()
                    }
                } else {
                    c.setVolume(
                        audioModel?.lastUsedVolume
                    )
                }
                // The session is cleared before the before/after mode is chosen from the model
                // type; the busy flag is lowered last.
                ProcessingModelHolder.clearSession()
                c.setBeforeAfterMode(ProcessingModelHolder.previewModeFor(pm0.modelType))
                val stateFlow = c.busyFlow as MutableStateFlow<Boolean?>
                stateFlow.value = false
                // The instance is created but not used.
                ComponentHolder(11)
            }
            // Render kinds pass updateChangedFlags(1) as the changed-flags argument and ignore p2.
            1 -> {
                val screen = host
                screen.renderVolumeSlider(p1 as Composer, updateChangedFlags(1))
            }
            2 -> {
                val screen = host
                screen.renderBalanceInfo(p1 as Composer, updateChangedFlags(1))
            }
            3 -> {
                val screen = host
                screen.renderBalanceInfo(p1 as Composer, updateChangedFlags(1))
            }
            4 -> {
                val screen = host
                screen.renderLoadingOverlay(p1 as Composer, updateChangedFlags(1))
            }
            5 -> {
                val screen = host
                screen.renderSaveOptions(p1 as Composer, updateChangedFlags(1))
            }
            6 -> {
                val screen = host
                screen.renderFilterLauncher(p1 as Composer, updateChangedFlags(1))
            }
            7 -> {
                val screen = host
                screen.renderSaveOptions(p1 as Composer, updateChangedFlags(1))
            }
            8 -> {
                val screen = host
                screen.renderCloseButton(p1 as Composer, updateChangedFlags(1))
            }
            9 -> {
                val screen = host
                screen.renderVolumeLabel(p1 as Composer, updateChangedFlags(1))
            }
            10 -> {
                val screen = host
                screen.renderEnjoyedPrompt(p1 as Composer, updateChangedFlags(1))
            }
            11 -> {
                val screen = host
                screen.renderStatusIcon(p1 as Composer, updateChangedFlags(1))
            }
            12 -> {
                val screen = host
                screen.renderProcessingIcon(p1 as Composer, updateChangedFlags(1))
            }
            13 -> {
                val screen = host
                screen.renderContent(p1 as Composer, updateChangedFlags(1))
            }
            14 -> {
                val screen = host
                screen.renderBatchBody(p1 as Composer, updateChangedFlags(1))
            }
            15 -> {
                val status3 = p1 as Status
                val info3 = p2 as ProcessInfo?
                val c = host.holder as ProcessingModelHolder
                val targetOutputModel =
                    c.releaseHolder as ReleaseHolder
                val pm = c.processingModel as ProcessingModel
                val settleFlow = c.processingFlow as MutableStateFlow<Boolean?>
                // processingFlow is lowered before branching, so it is cleared on both success and
                // failure.
                settleFlow.value = false
                if (status3 == Status.SUCCEED) {
                    // Locate the processed output entry in the returned service info
                    val audioProcessorModel = info3
                        ?.audioProcessingInfoModels
                        ?.firstOrNull { it.mlInfoModel?.id == pm.selectedAudioProcessingModelId }
                    // outputPath becomes null when info3 is null or no returned entry has the
                    // selected ML model id.
                    pm.outputPath = audioProcessorModel?.outputPath
                    // Assign output paths to each requested model from the service result
                    val returnInfo = info3
                    val requested = pm.outputAudioProcessingInfoModels
                    // Entries already marked downloaded keep their values. Every other entry takes
                    // its id and output path (also used as its final path) from the returned entry
                    // with the same ML model id and is then marked downloaded; an entry with no
                    // match is left as it was.
                    requested?.forEach { requestedModel ->
                        val isPreSynced = requestedModel.isDownloaded == true
                        if (!isPreSynced) {
                            val returned = returnInfo?.audioProcessingInfoModels
                                ?.firstOrNull { it.mlInfoModel?.id == requestedModel.mLInfoModel?.id }
                            if (returned != null) {
                                requestedModel.noiseReductionInfoId = returned.id
                                requestedModel.outputPath = returned.outputPath
                                requestedModel.finalAudioPath = returned.outputPath
                                requestedModel.isDownloaded = true
                            }
                        }
                    }
                    pm.outputAudioProcessingInfoModels = pm.outputAudioProcessingInfoModels
                    pm.finalAudioPath = pm.outputPath
                    ProcessingModelHolder.clearSession()

                    // Start the preview of the selected output
                    val previewType = pm.mediaType
                    val singleInputPath = pm.inputPath
                    // The !! throws NullPointerException when findOutputModel finds no output
                    // model after the update.
                    val previewOutputModel = c.findOutputModel()!!
                    val previewFinalPath = previewOutputModel.finalAudioPath
                    // Video media use PreviewLambda(c, 1) as the preview success callback; every
                    // other media type uses AdEventListener(c).
                    val previewSuccessCb =
                        if (pm.mediaType == MediaType.VIDEO) {
                            PreviewLambda(c, 1)
                        } else {
                            AdEventListener(c)
                        }
                    ProcessingModelHolder.startPreview(previewType, singleInputPath, previewFinalPath, previewSuccessCb)
                    // The ReleaseHolder receives the updated list before it is bound to the
                    // current output model.
                    targetOutputModel.outputModels = pm.outputAudioProcessingInfoModels
                    targetOutputModel.bind(c.findOutputModel())

                    // Take the paths from the selected output model
                    val bound = c.findOutputModel()!!
                    // These assignments replace the outputPath set from the service result above
                    // and the finalAudioPath copied from it.
                    pm.outputPath = bound.outputPath
                    pm.finalAudioPath = bound.finalAudioPath

                    c.setBeforeAfterMode(ProcessingModelHolder.previewModeFor(pm.modelType))
                    c.loadSavedNoiseId()
                    // The volume comes from the bound entry's own volume, not from lastUsedVolume
                    // as in kind 0.
                    c.setVolume(bound.volume)
                } else {

                    // Processing failed: restore the saved model selection
                    val prefs = ScreenConfigHelpers.prefs
                    // The selection is restored from "noiseReductionMLId", giving -1 when the key
                    // is missing and null when prefs is unavailable; the ReleaseHolder is then
                    // rebound to the unchanged list.
                    pm.selectedAudioProcessingModelId = prefs?.getInt("noiseReductionMLId", -1)
                    targetOutputModel.outputModels = pm.outputAudioProcessingInfoModels
                    targetOutputModel.bind(c.findOutputModel())
                }
            }
            16 -> {
                val screen = host
                screen.renderReDenoiseLauncher(p1 as Composer, updateChangedFlags(1))
            }
            17 -> {
                val screen = host
                screen.renderProcessingState(p1 as Composer, updateChangedFlags(1))
            }
            else -> {
                // Any kind above 17 renders the same processing state as kind 17.
                val screen = host
                screen.renderProcessingState(p1 as Composer, updateChangedFlags(1))
            }
        }
    }
}
