/*
 * Builds a save request from the preview's current processing model and opens the export screen
 * with it. It always clears the preview's busy state afterwards. invoke reads the model once,
 * works out the paths and output format, and pushes the screen on the main dispatcher.
 */
package app.auth

import app.ads3.PreviewViewModel
import app.chat.context.AppContext
import app.compose.lambdas.ExportProcessingScreen
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import tracking.ActivityTracker

/**
 * Kind 14: the preview's save request. The export screen stores the chosen result in the output
 * folder with the save process on the ProcessingService, as [mediaType] ([outputFileType]); a
 * video's result as audio leaves the picture out.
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
            // Without a running processing service, or without any result path, it returns at
            // once; the finally block still clears busy.
            if (AppContext.processingService == null) return
            // finalAudioPath is preferred and outputPath is the fallback; with neither there is
            // nothing to save.
            val output = model.finalAudioPath ?: model.outputPath ?: return
            val audioInput = model.mediaType == MediaType.AUDIO
            // For audio input the result becomes both the input and the final path, while video
            // input keeps its original input path. MP3 is set as the output format only when a
            // non-audio source is exported as audio, for example a video saved as sound; otherwise
            // the format stays null.
            val saveModel = ProcessingModel(
                mediaType = model.mediaType, exportMediaType = mediaType, modelType = model.modelType,
                outputFileType = outputFileType, fileInfo = model.fileInfo, inputTitle = model.inputTitle,
                inputPath = if (audioInput) output else model.inputPath,
                finalAudioPath = output, duration = model.duration, size = model.size,
                outputAudioFormat = if (!audioInput && mediaType == MediaType.AUDIO) AudioFormatMode.MP3 else null,
                audioCodecFormFileInfo = model.audioCodecFormFileInfo
            )
            // the players stop as the preview leaves; the export screen saves the result
            withContext(Dispatchers.Main) { ActivityTracker.host?.push(ExportProcessingScreen(saveModel)) }
        } finally {
            // Being in finally, busy is cleared after every early return and after exceptions too,
            // on the main dispatcher like the push.
            withContext(Dispatchers.Main) { viewModel.setBusy(false) }
        }
    }
}
