package app.auth

import android.content.Intent
import app.ads3.PreviewViewModel
import app.chat.context.AppContext
import app.processing4.ProcessFactory
import appprefs.PrefsHolder
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Kind 14: the preview's save request. The chosen result is stored in the output folder by the
 * save process on the ProcessingService, as [mediaType] ([outputFileType]); a video's result as
 * audio leaves the picture out.
 */
class ProcessingCoroutine(
    private val viewModel: PreviewViewModel,
    private val mediaType: MediaType,
    private val outputFileType: OutputFileType,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val model = viewModel.processingModel
        try {
            val service = AppContext.processingService ?: return
            val output = model.finalAudioPath ?: model.outputPath ?: return
            val audioInput = model.mediaType == MediaType.AUDIO
            val saveModel = ProcessingModel(
                mediaType = model.mediaType, exportMediaType = mediaType, modelType = model.modelType,
                outputFileType = outputFileType, fileInfo = model.fileInfo, inputTitle = model.inputTitle,
                inputPath = if (audioInput) output else model.inputPath,
                finalAudioPath = output, duration = model.duration, size = model.size,
                outputAudioFormat = if (!audioInput && mediaType == MediaType.AUDIO) AudioFormatMode.MP3 else null,
                audioCodecFormFileInfo = model.audioCodecFormFileInfo
            )
            PrefsHolder.editor?.putBoolean("file_save_process_is_running", true)?.apply()
            val process = ProcessFactory.createProcess(
                if (audioInput) ProcessType.SAVE_DENOISED_AUDIO else ProcessType.SAVE_DENOISED_VIDEO, saveModel
            )
            process?.processingModel = saveModel
            withContext(Dispatchers.Main) {
                service.startProcess(process)
                val context = AppContext.context ?: return@withContext
                context.startForegroundService(Intent(context, ProcessingService::class.java))
            }
        } finally {
            withContext(Dispatchers.Main) { viewModel.setBusy(false) }
        }
    }
}
