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
import androidx.compose.ui.unit.sp
import app.chat.context.AppContext
import app.player.AudioPlayer
import app.player.PlayerTask
import app.player.VideoPlayer
import app.player2.PlayerViewLambda
import app.handle.PlayerHandle
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.key
import androidx.compose.ui.viewinterop.AndroidView
import android.content.Context
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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

/**
 * The denoise result screen's state in its plainest form (the first commit's preview view model
 * does not compile yet): a before/after preview that plays the original or the processed sound
 * through the first commit's AudioPlayer (a video shows its picture through the first commit's VideoPlayer
 * and PlayerViewLambda, with the tab's sound), and Save, which stores the result in the output folder with the save
 * process, as audio or under the original picture.
 */
class DenoiseScreenState(private val screenKey: String, private val model: ProcessingModel) : ProcessorListener {

    private val statusFlow = MutableStateFlow<Status?>(null)
    private var process: Process? = null

    /** Which sound the preview plays: the original or the processed one. */
    val previewMode = MutableStateFlow(PreviewMode.NOISE_LESS)
    private var player: AudioPlayer? = null
    /** A video's preview: its player, shown by the view the handle feeds. */
    val video = MutableStateFlow<PlayerHandle?>(null)

    @Composable
    fun Render() {
        val status = statusFlow.collectAsState().value
        val mode = previewMode.collectAsState().value
        val strings = Config.localization
        DisposableEffect(this) {
            onDispose {
                player?.pausePlayback()
                player?.release()
                player = null
                releaseVideo()
            }
        }
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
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
                    if (tab == mode) Button(onClick = { preview(tab) }) { Text(label) }
                    else OutlinedButton(onClick = { preview(tab) }) { Text(label) }
                }
            }
            video.collectAsState().value?.let { handle ->
                key(handle) {
                    AndroidView(
                        factory = { context: Context -> PlayerViewLambda(handle, 1).invoke(context) as View },
                        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)
                    )
                }
            }
            Text(File(previewPath(mode) ?: "").name, color = MaterialTheme.colorScheme.onBackground)
            when (status) {
                null -> Button(onClick = { save() }) { Text(strings.save) }
                Status.FINISHED -> {
                    Text(strings.fileSavedTo, fontSize = 18.sp, color = MaterialTheme.colorScheme.onBackground)
                    Text(process?.processInfo?.outputPath ?: "", color = MaterialTheme.colorScheme.onBackground)
                }
                Status.FAILED, Status.CANCELED, Status.NOT_PERMITTED, Status.FILE_SIZE_TOO_LARGE ->
                    Text(strings.processFailed, fontSize = 18.sp, color = MaterialTheme.colorScheme.error)
                else -> CircularProgressIndicator()
            }
        }
    }

    private fun previewPath(mode: PreviewMode): String? =
        if (mode == PreviewMode.ORIGINAL) model.inputPath else model.outputPath

    /** Plays the chosen sound from its start once its player is prepared; the previous player stops. */
    private fun preview(mode: PreviewMode) {
        previewMode.value = mode
        val path = previewPath(mode) ?: return
        player?.pausePlayback()
        player?.release()
        player = null
        if (model.mediaType == MediaType.VIDEO) {
            // the picture of the input, with the tab's sound, from the start once the sound is prepared
            releaseVideo()
            val videoPlayer = VideoPlayer(model.inputPath ?: return, path, false, null)
            video.value = PlayerHandle(videoPlayer)
            CoroutineScope(Dispatchers.Main).launch {
                videoPlayer.soundPlayer?.readyStateView?.first { it } ?: return@launch
                if (video.value?.third === videoPlayer) videoPlayer.play()
            }
            return
        }
        val audio = AudioPlayer(path, null) { player?.play() }
        player = audio
    }

    private fun releaseVideo() {
        val videoPlayer = video.value?.third ?: return
        video.value = null
        CoroutineScope(Dispatchers.Main).launch { PlayerTask(videoPlayer, 1).invoke(this) }
    }

    private fun save() {
        player?.pausePlayback()
        video.value?.third?.pause()
        val service = AppContext.processingService ?: return
        val output = model.outputPath ?: return
        val audio = model.mediaType == MediaType.AUDIO
        val saveModel = ProcessingModel(
            mediaType = model.mediaType, exportMediaType = model.mediaType, modelType = model.modelType,
            outputFileType = if (model.modelType == ModelType.SEPARATION_MODEL) {
                if (audio) OutputFileType.AUDIO_VOCAL else OutputFileType.VIDEO_VOCAL
            } else if (audio) OutputFileType.DENOISE_AUDIO else OutputFileType.DENOISE_VIDEO,
            fileInfo = model.fileInfo, inputTitle = model.inputTitle,
            inputPath = if (audio) output else model.inputPath,
            finalAudioPath = output, duration = model.duration, size = model.size,
            audioCodecFormFileInfo = model.audioCodecFormFileInfo
        )
        statusFlow.value = Status.IDLE
        PrefsHolder.editor?.putBoolean("file_save_process_is_running", true)?.apply()
        service.listener = this
        process = ProcessFactory.createProcess(if (audio) ProcessType.SAVE_DENOISED_AUDIO else ProcessType.SAVE_DENOISED_VIDEO, saveModel)
        process?.processingModel = saveModel
        service.startProcess(process)
        val context = AppContext.context ?: return
        try {
            context.startForegroundService(Intent(context, com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService::class.java))
        } catch (e: Exception) {
            statusFlow.value = Status.FAILED
        }
    }

    override fun onStatus(status: Status) {
        if (status == Status.FINISHED || status == Status.FAILED || status == Status.CANCELED) {
            PrefsHolder.editor?.putBoolean("file_save_process_is_running", false)?.apply()
        }
        statusFlow.value = status
    }

    override fun onProcessorType(processorType: ProcessorType?) {}
    override fun onProgress(progress: Double?) {}
    override fun onStep(step: Int) {}
}
