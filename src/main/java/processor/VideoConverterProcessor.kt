package processor

import app.processing.callbacks.ParamsListener
import app.processing.callbacks.StatusCallback
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import ffmpeg.BinaryResponseHandler
import jni.JniBridge
import progress.ProcessCallback
import speed.AudioSpeedInfo

/**
 * Converts the input video with the native converter's settings (VIDEO_CONVERTER step), with
 * ffmpeg.
 */
class VideoConverterProcessor : ParamsListener {
    @JvmField
    var primary: Any? = AudioSpeedInfo()
    @JvmField
    var secondary: Any? = null

    override fun onParams(params: ProcessParams) {
        // Builds a single-input conversion command.
        try {
            val bridge = JniBridge.instance
            if (bridge.isReady()) {
                if (params.currentProcessInfo.fileInfo == null) {
                    StatusCallback.`onStatusChangedDefault$default`(params.processResponse, null, 2)
                    params.processResponse.onFinish()
                    return
                }
                (primary as AudioSpeedInfo).applyTo(bridge, params.currentProcessInfo)
            }
            val currentProcessInfo = params.currentProcessInfo
            val inputVideoPath = params.currentProcessInfo.inputVideoPath!!
            val outputPath = params.currentProcessInfo.outputPath!!
            val command = JniBridge.wrapper?.getCommand(inputVideoPath, outputPath) ?: ArrayList()
            currentProcessInfo.command = command
            secondary = ProcessCallback(params, 1)
            val storedCommand = params.currentProcessInfo.command!!
            val inputDurationInMillis = params.currentProcessInfo.inputDurationInMillis
            val processCallback = secondary as ProcessCallback
            BinaryResponseHandler.callback = processCallback
            BinaryResponseHandler.durationMillis = inputDurationInMillis
            BinaryResponseHandler.handler = BinaryResponseHandler()
            val instance = FFmpegKitUseCase.getInstance()
            val commandArray = storedCommand.toTypedArray()
            val responseHandler = BinaryResponseHandler.handler
            instance.execute(commandArray, responseHandler)
        } catch (e: Exception) {
            println("VideoConverterProcessor: process: $e")
        }
    }

    override fun cancel() {
        // The flag is set before the task is cancelled.
        BinaryResponseHandler.cancelled = true
        FFmpegKitUseCase.getInstance().cancelTask()
    }
}
