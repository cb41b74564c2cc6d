/*
 * Routes callbacks from a media screen by an integer kind. Most kinds just ask the screen to
 * render one part, while kind 0 finishes a re-denoise run and kind 12 finishes a volume update.
 * Both of those read the screen's view model as a PreviewViewModel, clear a running flag in shared
 * preferences, update the processing model's output models, clear queued tasks and refresh the
 * preview. Every call returns Unit.
 */
package app.compression.callbacks

import app.ads3.AdEventHandler
import app.ads3.PreviewViewModel
import app.assistant.config.ScreenConfigHelpers
import app.media.ui.MediaScreen
import app.selection.SelectionAction
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import dialog.DialogManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * kind is fixed at construction and picks the branch on each call; any kind outside 0..17 falls
 * back to rendering save options, the same as kind 1.
 */
class DenoiseActionHandler(private val owner: MediaScreen, private val kind: Int) : (Any?, Any?) -> Any? {

    // The middle argument is not used; only the last one selects the action.
    constructor(owner: MediaScreen, ignored: Int, kind: Int) : this(owner, kind)

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // For kind 0, p1 must be a Status and p2 a ProcessInfo or null, or the casts throw
                // ClassCastException.
                val result = p1 as Status
                val processInfo = p2 as ProcessInfo?
        val screen = owner
        val c = screen.viewModel as PreviewViewModel
        val d = c.historyAdapter
        val e = c.processingModel
        val prefsEditor = ScreenConfigHelpers.prefsEditor
        // The running flag is cleared before the status is checked, so it is reset on success and
        // failure alike.
        prefsEditor?.putBoolean("re_denoise_process_is_running", false)?.apply()
        c.isReady.value = false
        if (result == Status.SUCCEED) {
            val pm = processInfo
            val list = if (pm == null) null else pm.audioProcessingInfoModels
            // The selected output path comes from the entry whose ML model id equals the selected
            // model id; with no info or no match it becomes null.
            e.outputPath = list?.firstOrNull {
                it.mlInfoModel?.id == e.selectedAudioProcessingModelId
            }?.outputPath
            val list2 = e.outputAudioProcessingInfoModels
            if (list2 != null) {
                val pm1 = processInfo
                val list3 = if (pm1 == null) null else pm1.audioProcessingInfoModels
                for (model in list2) {
                    // Models already marked downloaded keep their id and paths; only the others
                    // are filled from the entry with the same ML model id and then marked
                    // downloaded.
                    if (model.isDownloaded == true) continue
                    val match = list3?.firstOrNull {
                        it.mlInfoModel?.id == model.mlInfoModel?.id
                    }
                    if (match != null) {
                        model.noiseReductionInfoId = match.id
                        model.outputPath = match.outputPath
                        model.finalAudioPath = match.outputPath
                        model.isDownloaded = true
                    }
                }
            }
            e.outputAudioProcessingInfoModels = e.outputAudioProcessingInfoModels
            e.finalAudioPath = e.outputPath
            PreviewViewModel.clearTasks()
            val type = e.mediaType
            val path = e.inputPath
            val selectedModel = c.findCurrentModel()
            // This throws if findCurrentModel returns null; the model's finalAudioPath is the
            // audio passed to startProcessing.
            val modeSelected = selectedModel!!.finalAudioPath
            val mediaType = e.mediaType
            // Video media gets a DialogManager as the callback and every other media type gets an
            // AdEventHandler, both built on the view model.
            val adCallback = if (mediaType == MediaType.VIDEO) {
                DialogManager(c)
            } else {
                AdEventHandler(c)
            }
            PreviewViewModel.startProcessing(type, path, modeSelected, adCallback)
            // The adapter gets the updated list before the current model is applied, so it shows
            // the new download state.
            d.items = e.outputAudioProcessingInfoModels
            d.update(c.findCurrentModel())
            val modelToUse = c.findCurrentModel()
            modelToUse!!
            c.applyOutputModel(modelToUse)
        } else {
            // Any status other than SUCCEED reloads the view model from preferences instead.
            c.loadFromPreferences()
        }
            }
            1 -> {
                owner.renderSaveOptions()
            }
            2 -> {
                owner.renderStatusIcon()
            }
            3, 4 -> {
                owner.renderSaveButton()
            }
            5 -> {
                owner.renderReDenoiseLauncher()
            }
            6 -> {
                owner.renderEnjoyedPrompt()
            }
            7 -> {
                owner.renderVolumeSlider()
            }
            8 -> {
                owner.renderCloseButton()
            }
            9 -> {
                owner.renderLoadingOverlay()
            }
            10 -> {
                owner.renderProcessingIcon()
            }
            11 -> {
                owner.renderContent()
            }
            12 -> {
                val currentVolume = p1 as Status
                val volume = p2 as ProcessInfo?

                val screen = owner
                val c = screen.viewModel as PreviewViewModel
                val prefsEditor = ScreenConfigHelpers.prefsEditor

                prefsEditor?.putBoolean("volume_update_process_is_running", false)?.apply()

                val volumeRef = c.volumeStateRef
                // The value from volumeRef is multiplied by 50 and rounded, so 1.3 gives 65.
                val roundedVolume = (volumeRef.h() * 50).roundToInt()
                val currentModel = c.findCurrentModel()
                val processingModel = c.processingModel
                // The volume is stored on the IO dispatcher only for an output model whose id
                // equals the current model's and only when that id is non-null; the launch is not
                // awaited, so the steps below run at once.
                val matchingModel = processingModel.outputAudioProcessingInfoModels?.firstOrNull {
                    it.noiseReductionInfoId == currentModel?.noiseReductionInfoId
                }?.apply {
                    noiseReductionInfoId?.let { updateModelVolumeId ->
                        CoroutineScope(Dispatchers.IO).launch(block = {
                            IJalleRia.INSTANCE.updateModelVolume(updateModelVolumeId,roundedVolume)
                        })
                    }
                }
                val sharedPreferences = ScreenConfigHelpers.prefs
                // The model to finalize or revert is found by the id saved in preferences, -1 when
                // none is saved; with no prefs the id is null, so only a model with a null id
                // matches.
                val savedNoiseReductionInfoId =  sharedPreferences?.getInt("noiseReductionInfoId", -1)

                val selectedAudioModel = processingModel.outputAudioProcessingInfoModels?.firstOrNull {
                    it.noiseReductionInfoId == savedNoiseReductionInfoId
                }

                if (currentVolume == Status.SUCCEED) {
                    // finalize the Volume update
                    selectedAudioModel?.apply {
                        // A missing volume output path becomes an empty string, and both the model
                        // and the processing model get that path.
                        finalAudioPath = c.volumeOutputPath ?: ""
                        processingModel.finalAudioPath = finalAudioPath
                        lastUsedVolume = volumeRef.h()
                        // On success toggleRunning runs only when a saved model matched.
                        c.toggleRunning()
                    }
                } else {
                    // revert the preview
                    c.applyVolume(selectedAudioModel?.lastUsedVolume)
                    c.toggleRunning()
                }
                PreviewViewModel.clearTasks()
                // After tasks are cleared, the preview mode is derived from the processing model's
                // type.
                c.setPreviewMode(PreviewViewModel.toPreviewMode(processingModel.modelType))
                c.isProcessing.value = false
                SelectionAction(11)
            }
            13 -> {
                owner.renderFilterLauncher()
            }
            14, 15 -> {
                owner.renderProcessingState()
            }
            16 -> {
                owner.renderBalanceInfo()
            }
            17 -> {
                owner.renderVolumeLabel()
            }
            else -> {
                owner.renderSaveOptions()
            }
        }
        return Unit
    }
}
