/*
 * Ties the view model's state flows to the Compose layout and to one re-denoise run on the
 * processing service. Render collects the preview mode, toggle, readiness and busy flags. When the
 * view model turns ready, a re-denoise starts and this object listens for its status; a terminal
 * status hands the run's info to onReDenoiseFinished, which fills in the missing results and
 * selects the current one. clearTasks runs before each tab switch, after a successful run, and
 * when the screen leaves composition.
 */
package denoise

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.context.AppContext
import app.player2.PlayerViewLambda
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.key
import androidx.compose.ui.viewinterop.AndroidView
import android.content.Context
import android.view.View
import kotlinx.coroutines.flow.first
import app.localization3.Config
import app.processing.callbacks.ProcessorListener
import app.processing4.ProcessFactory
import appprefs.PrefsHolder
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.ads3.PreviewViewModel
import app.holder.InstanceHolder
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo

/**
 * The denoise result screen, drawn over the view model of this screen
 * ([PreviewViewModel]): before/after tabs that play the original or the processed sound (a video shows
 * its picture through VideoPlayer and PlayerViewLambda, with the tab's sound), the results of the
 * server's models (a model without a result is re-denoised on the ProcessingService, then its result
 * plays), and Save, which opens the export screen that stores the playing result in the output folder.
 */
class DenoiseScreenState(private val screenKey: String, private val model: ProcessingModel) : ProcessorListener {

    /** The re-denoise this screen runs on the service. */
    private var process: Process? = null
    /**
     * true from the start of a re-denoise until its first terminal status. It is one source of the
     * busy flag.
     */
    private val reDenoising = MutableStateFlow(false)

    /**
     * Property initializers and init blocks run in declaration order, so this block runs before
     * viewModel below is built, and the view model already sees finalAudioPath set.
     */
    init {
        // the processed tab plays the run's output until a result of the models is chosen
        if (model.finalAudioPath == null) model.finalAudioPath = model.outputPath
    }

    val viewModel = PreviewViewModel(screenKey, model)

    /** Which sound the preview plays: the original or the processed one. */
    val previewMode = viewModel.previewModeState

    @Composable
    fun Render() {
        val mode = previewMode.collectAsState().value
        val toggle = viewModel.toggleState.collectAsState().value
        val ready = viewModel.isReady.collectAsState().value
        val busy = reDenoising.collectAsState().value || viewModel.busyState.collectAsState().value
        val strings = Config.localization
        // Keyed on this object, so the tasks are cleared once, when the screen leaves composition.
        DisposableEffect(this) {
            onDispose { PreviewViewModel.clearTasks() }
        }
        // The effect reruns on each change of ready but acts only on true. onReDenoiseFinished
        // sets ready back to false, so a later true starts another run.
        LaunchedEffect(ready) { if (ready) reDenoise() }
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // before/after: each tab plays its sound from the start
            Text(strings.advance, color = MaterialTheme.colorScheme.onBackground)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                val processed = when (model.modelType) {
                    ModelType.DE_NOISE_WITH_V1 -> strings.enhancedV1
                    ModelType.SEPARATION_MODEL -> strings.voice
                    else -> strings.enhancedV3
                }
                for ((tab, label) in listOf(PreviewMode.ORIGINAL to strings.original, PreviewMode.NOISE_LESS to processed)) {
                    // A tab is selected when it and the mode agree on being ORIGINAL. With mode
                    // NOISE_LESS, ORIGINAL gives true == false and is outlined, while the
                    // processed tab gives false == false and is filled; any mode other than
                    // ORIGINAL selects the processed tab.
                    val selected = (tab == PreviewMode.ORIGINAL) == (mode == PreviewMode.ORIGINAL)
                    if (selected) Button(onClick = { preview(tab) }) { Text(label) }
                    else OutlinedButton(onClick = { preview(tab) }) { Text(label) }
                }
            }
            // the players are replaced before the mode and the toggle change
            val handle = remember(mode, toggle) { InstanceHolder.playerHandle }
            if (model.mediaType == MediaType.VIDEO && handle != null) {
                // key(handle) disposes the old view and runs the factory again for a new handle;
                // otherwise the factory runs only once.
                key(handle) {
                    AndroidView(
                        factory = { context: Context -> PlayerViewLambda(handle, 1).invoke(context) as View },
                        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)
                    )
                }
                LaunchedEffect(handle) {
                    // the picture plays once the tab's sound is prepared
                    handle.third.soundPlayer?.readyStateView?.first { it } ?: return@LaunchedEffect
                    // A tab switch while waiting makes another player current, so a stale handle
                    // stays silent.
                    if (InstanceHolder.videoPlayer === handle.third) handle.third.play()
                }
            }
            // A null path becomes "", which shows an empty name.
            Text(File(previewPath(mode) ?: "").name, color = MaterialTheme.colorScheme.onBackground)
            // While busy, the Save button is replaced by the spinner, so no save can start during
            // a re-denoise.
            if (busy) CircularProgressIndicator() else Button(onClick = { save() }) { Text(strings.save) }
            // the results of the server's models: the one that plays, and the others to choose
            val results = remember(toggle, busy) { model.outputAudioProcessingInfoModels.orEmpty().toList() }
            if (results.size > 1) {
                val current = remember(toggle, busy) { viewModel.findCurrentModel() }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    for (result in results) {
                        // A result without a model title gets no button.
                        val title = result.mlInfoModel?.title ?: continue
                        // The current result's button does nothing, and the others apply only when
                        // not busy.
                        if (result === current) Button(onClick = {}) { Text(title) }
                        else OutlinedButton(onClick = { if (!busy) viewModel.applyModel(result) }) { Text(title) }
                    }
                }
            }
            // the rating prompt of the view model's FeedbackSender: stars, then the feedback form
            val rating = viewModel.uiStateView.collectAsState().value
            rating.drawStarRow()
            rating.drawBody()
        }
    }

    /**
     * Every mode other than ORIGINAL plays finalAudioPath.
     */
    private fun previewPath(mode: PreviewMode): String? =
        if (mode == PreviewMode.ORIGINAL) model.inputPath else model.finalAudioPath

    /** Plays the chosen sound from its start once its player is prepared; the previous player stops. */
    private fun preview(mode: PreviewMode) {
        // Tasks are cleared before the mode changes, so the previous player's tasks stop before
        // the new mode's player is set up.
        PreviewViewModel.clearTasks()
        viewModel.setPreviewMode(mode)
    }

    /** Save: the view model's request for the input's media type (a separation keeps the vocals); the export screen saves it. */
    private fun save() {
        // For example, an audio input with SEPARATION_MODEL asks for AUDIO_VOCAL, and a video with
        // any other model asks for DENOISE_VIDEO.
        val audio = model.mediaType == MediaType.AUDIO
        viewModel.startDenoise(
            model.mediaType,
            if (model.modelType == ModelType.SEPARATION_MODEL) {
                if (audio) OutputFileType.AUDIO_VOCAL else OutputFileType.VIDEO_VOCAL
            } else if (audio) OutputFileType.DENOISE_AUDIO else OutputFileType.DENOISE_VIDEO
        )
    }

    /** The chosen model has no result yet: the server denoises the upload again with it. */
    private fun reDenoise() {
        // Without the service or a context this returns before anything is marked, so reDenoising
        // stays false.
        val service = AppContext.processingService ?: return
        val context = AppContext.context ?: return
        reDenoising.value = true
        // The stored flag stays true until onReDenoiseFinished writes false.
        PrefsHolder.editor?.putBoolean("re_denoise_process_is_running", true)?.apply()
        // The listener is registered before the process starts, so no status from it is missed.
        service.listener = this
        val reProcess = ProcessFactory.createProcess(ProcessType.RE_DENOISE, model)
        reProcess?.processingModel = model
        process = reProcess
        service.startProcess(reProcess)
        // If starting the foreground service throws, onStatus(FAILED) ends the run through the
        // failure path, because reDenoising is already true.
        try {
            context.startForegroundService(Intent(context, com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService::class.java))
        } catch (e: Exception) {
            onStatus(Status.FAILED)
        }
    }

    /**
     * The re-denoise ended (as the preview's re-denoise dialog reports it): on success each result
     * that had none takes the server's output of its model and the chosen one plays; else the
     * saved choice comes back.
     */
    private fun onReDenoiseFinished(status: Status, info: ProcessInfo?) {
        PrefsHolder.editor?.putBoolean("re_denoise_process_is_running", false)?.apply()
        // Resetting ready lets the next true restart the effect in Render.
        viewModel.isReady.value = false
        if (status != Status.SUCCEED) {
            // On failure the view model reloads its stored state and no result changes.
            viewModel.loadFromPreferences()
            return
        }
        val outputs = info?.audioProcessingInfoModels
        // The last output whose model id equals the selected one wins; with none, outputPath
        // becomes null.
        model.outputPath = outputs?.lastOrNull { it.mlInfoModel?.id == model.selectedAudioProcessingModelId }?.outputPath
        for (result in model.outputAudioProcessingInfoModels.orEmpty()) {
            // Results already downloaded keep their paths.
            if (result.isDownloaded == true) continue
            // If the outputs hold model B twice, the later entry's id and path are copied into B's
            // result.
            val match = outputs?.lastOrNull { it.mlInfoModel?.id == result.mlInfoModel?.id } ?: continue
            result.noiseReductionInfoId = match.id
            result.outputPath = match.outputPath
            result.finalAudioPath = match.outputPath
            result.isDownloaded = true
        }
        model.finalAudioPath = model.outputPath
        PreviewViewModel.clearTasks()
        viewModel.historyAdapter.items = model.outputAudioProcessingInfoModels
        // Without a current model, the adapter keeps the new items but nothing is selected or
        // applied.
        val current = viewModel.findCurrentModel() ?: return
        viewModel.historyAdapter.setSelectedModel(current)
        viewModel.applyOutputModel(current)
    }

    override fun onStatus(status: Status) {
        // Statuses that do not end the run are ignored.
        val ended = status == Status.FINISHED || status == Status.FAILED || status == Status.CANCELED ||
            status == Status.NOT_PERMITTED
        // The flag is cleared before the finish handling, so a second terminal status, or one that
        // arrives when no re-denoise is running, does nothing.
        if (!reDenoising.value || !ended) return
        reDenoising.value = false
        // Only FINISHED maps to SUCCEED. FAILED, CANCELED and NOT_PERMITTED pass through and take
        // the failure path.
        onReDenoiseFinished(if (status == Status.FINISHED) Status.SUCCEED else status, process?.processInfo)
    }

    /**
     * Processor type, progress and step reports are not shown on this screen.
     */
    override fun onProcessorType(processorType: ProcessorType?) {}
    override fun onProgress(progress: Double?) {}
    override fun onStep(step: Int) {}
}
