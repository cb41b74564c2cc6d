package app.dispatch3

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.context.AppContext
import app.localization3.Config
import app.processing.callbacks.ProcessorListener
import app.processing4.ProcessFactory
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * The processing screen in its plainest form (the first commit keeps only its key): the tool's
 * process runs in the processing service, its step and status are shown, and the finished result
 * is saved to the output folder with the save process.
 */
class ProcessingContent(private val screenKey: String, private val model: ProcessingModel) : ProcessorListener {

    private val statusFlow = MutableStateFlow(Status.IDLE)
    private val processorTypeFlow = MutableStateFlow<ProcessorType?>(null)
    private val savedFlow = MutableStateFlow<String?>(null)
    private var process: Process? = null
    private var saving = false

    @Composable
    fun ShowScreen() {
        DisposableEffect(screenKey) {
            start()
            onDispose { }
        }
        val status = statusFlow.collectAsState().value
        val step = processorTypeFlow.collectAsState().value
        val saved = savedFlow.collectAsState().value
        val strings = Config.localization
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(model.inputTitle ?: "", color = MaterialTheme.colorScheme.onBackground)
            when (status) {
                Status.FINISHED -> {
                    if (saved != null) {
                        Text(strings.fileSavedTo, fontSize = 18.sp, color = MaterialTheme.colorScheme.onBackground)
                        Text(saved, color = MaterialTheme.colorScheme.onBackground)
                    } else if (!saving) {
                        Text(File(process?.processInfo?.outputPath ?: "").name, color = MaterialTheme.colorScheme.onBackground)
                        Button(onClick = { save() }) { Text(strings.save) }
                    }
                }
                Status.NOT_PERMITTED -> Text(strings.insufficientBalance, fontSize = 18.sp, color = MaterialTheme.colorScheme.error)
                Status.FAILED, Status.CANCELED, Status.FILE_SIZE_TOO_LARGE ->
                    Text(if (status == Status.CANCELED) strings.processCancelled else strings.processFailed, fontSize = 18.sp, color = MaterialTheme.colorScheme.error)
                else -> {
                    CircularProgressIndicator()
                    Text(strings.processing, fontSize = 18.sp, color = MaterialTheme.colorScheme.onBackground)
                    Text(step?.name ?: "", color = MaterialTheme.colorScheme.onBackground)
                }
            }
        }
    }

    private fun start() {
        val service = AppContext.processingService
        if (service == null || service.isProcessing) {
            statusFlow.value = Status.FAILED
            return
        }
        // Every model type has its process type, by the picked file's kind.
        val processType = when (model.modelType) {
            ModelType.DE_NOISE_WITH_V3 ->
                if (model.mediaType == MediaType.AUDIO) ProcessType.AUDIO_DENOISE else ProcessType.VIDEO_DENOISE
            ModelType.SEPARATION_MODEL ->
                if (model.mediaType == MediaType.AUDIO) ProcessType.AUDIO_SEPARATION else ProcessType.VIDEO_SEPARATION
            ModelType.DE_NOISE_WITH_V1 ->
                if (model.mediaType == MediaType.AUDIO) ProcessType.DENOISE_AUDIO_WITH_V1 else ProcessType.DENOISE_VIDEO_WITH_V1
            ModelType.DE_NOISE_WITH_V2 ->
                if (model.mediaType == MediaType.AUDIO) ProcessType.DENOISE_AUDIO_WITH_V2 else ProcessType.DENOISE_VIDEO_WITH_V2
        }
        run(service, processType, model)
    }

    private fun run(service: ProcessingService, processType: ProcessType, processingModel: ProcessingModel) {
        statusFlow.value = Status.IDLE
        service.listener = this
        process = ProcessFactory.createProcess(processType, processingModel)
        process?.processingModel = processingModel
        service.startProcess(process)
        // The process is handed over first, then the service is started in the foreground.
        val context = AppContext.context ?: return
        try {
            context.startForegroundService(Intent(context, ProcessingService::class.java))
        } catch (e: Exception) {
            statusFlow.value = Status.FAILED
        }
    }

    /** Saves the processed sound: as audio in the output folder, or under the original picture for a video. */
    private fun save() {
        val service = AppContext.processingService ?: return
        val output = process?.processInfo?.outputPath ?: return
        saving = true
        val saveModel = ProcessingModel(
            mediaType = model.mediaType, exportMediaType = model.mediaType, modelType = model.modelType,
            outputFileType = if (model.mediaType == MediaType.AUDIO) OutputFileType.DENOISE_AUDIO else OutputFileType.DENOISE_VIDEO,
            fileInfo = model.fileInfo, inputTitle = model.inputTitle,
            inputPath = if (model.mediaType == MediaType.AUDIO) output else model.inputPath,
            finalAudioPath = output, duration = model.duration, size = model.size,
            audioCodecFormFileInfo = model.audioCodecFormFileInfo
        )
        run(service, if (model.mediaType == MediaType.AUDIO) ProcessType.SAVE_DENOISED_AUDIO else ProcessType.SAVE_DENOISED_VIDEO, saveModel)
    }

    override fun onStatus(status: Status) {
        if (saving && status == Status.FINISHED) {
            savedFlow.value = process?.processInfo?.outputPath
            saving = false
        }
        statusFlow.value = status
    }

    override fun onProcessorType(processorType: ProcessorType?) {
        processorTypeFlow.value = processorType
    }

    override fun onProgress(progress: Double?) {}
    override fun onStep(step: Int) {}
}
