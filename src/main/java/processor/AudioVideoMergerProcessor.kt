package processor

import app.processing.callbacks.ParamsListener
import app.processing.callbacks.StatusCallback
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import ffmpeg.BinaryResponseHandler
import jni.JniBridge
import progress.ProcessCallback
import speed.AudioSpeedInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode

/**
 * Puts the denoised audio under the original video's picture (AV_MERGER step), with ffmpeg.
 */
class AudioVideoMergerProcessor : ParamsListener {
    @JvmField
    var primary: Any? = AudioSpeedInfo()
    @JvmField
    var secondary: Any? = null

    override fun onParams(params: ProcessParams) {
        // Builds an audio and video merge command.
        try {
            val bridge = JniBridge.instance
            if (bridge.isReady()) {
                // fileInfo is checked only when the bridge is ready. A missing fileInfo
                // reports failure 2 and finishes the response without running anything.
                if (params.currentProcessInfo.fileInfo == null) {
                    StatusCallback.`onStatusChangedDefault$default`(params.processResponse, null, 2)
                    params.processResponse.onFinish()
                    return
                }
                (primary as AudioSpeedInfo).applyTo(bridge, params.currentProcessInfo)
            }
            applyAudioSettings(params)
            // A missing path throws. The catch below only prints it, so processResponse is not
            // finished on this path.
            val inputVideoPath = params.currentProcessInfo.inputVideoPath!!
            val inputAudioPath = params.currentProcessInfo.inputAudioPath!!
            val outputPath = params.currentProcessInfo.outputPath!!
            val audioVideoMergeCommand =
                JniBridge.wrapper?.getAudioVideoMergeCommand(inputVideoPath, inputAudioPath, outputPath)
                    ?: ArrayList()
            params.currentProcessInfo.command = audioVideoMergeCommand
            secondary = ProcessCallback(params, 0)
            val inputDurationInMillis = params.currentProcessInfo.inputDurationInMillis
            val processCallback = secondary as ProcessCallback
            // These static fields must be set before execute, which reads the handler back
            // from them. Because they are shared, a later process replaces them.
            BinaryResponseHandler.callback = processCallback
            BinaryResponseHandler.durationMillis = inputDurationInMillis
            BinaryResponseHandler.handler = BinaryResponseHandler()
            val instance = FFmpegKitUseCase.getInstance()
            val commandArray = audioVideoMergeCommand.toTypedArray()
            val responseHandler = BinaryResponseHandler.handler
            instance.execute(commandArray, responseHandler)
        } catch (e: Exception) {
            println("AudioVideoMergerProcessor: process: $e")
        }
    }

    override fun cancel() {
        // The flag is set before the task is cancelled.
        BinaryResponseHandler.cancelled = true
        FFmpegKitUseCase.getInstance().cancelTask()
    }

    companion object {
        @JvmStatic
        fun applyAudioSettings(processParams: ProcessParams) {
            val audioFormatMode = AudioFormatMode.MP3
            // The wrapper is read again before each call. If it is null, that setting is skipped.
            var jniWrapper =
                JniBridge.wrapper
            jniWrapper?.updateAudioFileFormatForVideoFile(audioFormatMode.value)
            jniWrapper =
                JniBridge.wrapper
            jniWrapper?.updateAudioVolumeForVideoFile(1.0)

            jniWrapper =
                JniBridge.wrapper
            jniWrapper?.setVideoDisabledForVideoFile(false)

            // The original audio codec is replaced only when the process asks for it. Output audio
            // is always MP3 at volume 1.0 with video kept.
            if (processParams.currentProcessInfo.shouldUpdateOriginalAudioCodec) {
                val codecForOriginalAudio: AudioCodecMode = AudioCodecMode.LIBMP_3LAME
                jniWrapper =
                    JniBridge.wrapper
                jniWrapper?.updateOriginalAudioCodecForVideoFile(codecForOriginalAudio.value)
            }
        }
    }
}
