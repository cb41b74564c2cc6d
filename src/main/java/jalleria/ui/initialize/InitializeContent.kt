/*
 * Shows a waiting screen while the shared processing service extracts the picked file's info, then
 * hands the filled-in model to the processing screen. The first composition for a screen key
 * registers this object as the service's listener and starts a file-info extraction process. The
 * service then reports back through onStatus, which writes statusFlow for the composable to
 * redraw. On FINISHED it copies the process's info into the model and replaces the route.
 * statusFlow and model are the state the service callbacks share with the UI.
 */
package jalleria.ui.initialize

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.context.AppContext
import app.dispatch3.ProcessingScreenRoute
import app.localization3.Config
import app.processing.callbacks.ProcessorListener
import app.processing4.ProcessFactory
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.SelectedMediaModel
import kotlinx.coroutines.flow.MutableStateFlow
import tracking.ActivityTracker

/**
 * The initialize screen in its plainest form: the picked file
 * is read by the processing service (file info extraction), then the processing screen takes over
 * with the file's info filled in.
 */
class InitializeContent(private val screenKey: String, private val selected: SelectedMediaModel?) : ProcessorListener {

    /**
     * Carries service callbacks into the composable; IDLE at first, so the spinner shows until a
     * status arrives.
     */
    private val statusFlow = MutableStateFlow(Status.IDLE)
    /**
     * Kept after start so onStatus can read the finished process's info; stays null if start
     * failed.
     */
    private var process: Process? = null
    /**
     * Null when no media was selected, which makes start report FAILED; the export type starts
     * equal to the input type.
     */
    private val model: ProcessingModel? = selected?.let {
        ProcessingModel(
            mediaType = it.mediaType, exportMediaType = it.mediaType, modelType = it.modelType,
            inputTitle = it.title, inputUri = it.uri, inputPath = it.path, duration = it.duration,
            size = it.size, availableMLModels = it.availableMLModels,
            // the results of the server's models are recorded here, one a run
            audioProcessingInfoModels = ArrayList()
        )
    }

    @Composable
    fun ShowScreen() {
        // Keyed on screenKey, so start runs once per key and not on every recomposition.
        DisposableEffect(screenKey) {
            start()
            onDispose {
                val service = AppContext.processingService
                // Only clears the listener if it is still this screen, so a later listener that
                // took the service over is left alone.
                if (service != null && service.listener === this@InitializeContent) service.listener = null
            }
        }
        // Reading the flow as state makes each status change redraw the column.
        val status = statusFlow.collectAsState().value
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // CANCELED is shown the same way as FAILED: no spinner and the cannot-process message.
            val failed = status == Status.FAILED || status == Status.CANCELED
            if (!failed) CircularProgressIndicator()
            Text(
                if (failed) Config.localization.weCannotProcessThisFile else Config.localization.initializing,
                fontSize = 18.sp, color = MaterialTheme.colorScheme.onBackground
            )
            // Shows an empty line when nothing was selected.
            Text(selected?.title ?: "", color = MaterialTheme.colorScheme.onBackground)
        }
    }

    private fun start() {
        val service = AppContext.processingService
        // Any missing piece, or a service already busy with another run, ends here with FAILED and
        // no process is started.
        if (model == null || service == null || service.isProcessing) {
            statusFlow.value = Status.FAILED
            return
        }
        // The listener is set before the process starts, so statuses sent while it starts still
        // reach onStatus.
        service.listener = this
        process = ProcessFactory.createProcess(ProcessType.FILE_INFO_EXTRACTION, model)
        service.startProcess(process)
    }

    override fun onStatus(status: Status) {
        // A repeated status is ignored, so a second FINISHED does not navigate twice.
        if (statusFlow.value == status) return
        statusFlow.value = status
        // Only FINISHED leads on; every other status only changes what the screen shows.
        if (status != Status.FINISHED) return
        val info = process?.processInfo ?: return
        val processingModel = model ?: return
        processingModel.fileInfo = info.fileInfo
        processingModel.audioCodecFormFileInfo = info.audioCodecFormFileInfo
        // The extracted duration replaces the picked file's one only when it is positive; a
        // reading of 0 keeps, for example, the picker's 95000 ms.
        if (info.inputDurationInMillis > 0) processingModel.duration = info.inputDurationInMillis
        // With no tracked host nothing navigates and the screen stays as it is.
        ActivityTracker.host?.replace(ProcessingScreenRoute(processingModel))
    }

    /**
     * Type, progress and step reports are not shown on this screen.
     */
    override fun onProcessorType(processorType: ProcessorType?) {}
    override fun onProgress(progress: Double?) {}
    override fun onStep(step: Int) {}
}
