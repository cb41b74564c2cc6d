/*
 * Shares one path with the merger. runCommand checks the native bridge, applies AudioSpeedInfo to
 * it, builds the argument list through a lambda, and runs it on AudioConverterProcessor's ffmpeg
 * runner with the caller's kind. This processor's lambda asks JniBridge.wrapper for a single
 * input-to-output command, or an empty list when the wrapper is null. Cancel goes through the
 * shared cancelRun.
 */
package processor

import app.processing.callbacks.ParamsListener
import app.processing.callbacks.StatusCallback
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import jni.JniBridge
import speed.AudioSpeedInfo

/**
 * Converts the input video with the native converter's settings (VIDEO_CONVERTER step), with
 * ffmpeg.
 */
class VideoConverterProcessor : ParamsListener {

    override fun onParams(params: ProcessParams) {
        // Builds a single-input conversion command.
        runCommand(params, "VideoConverterProcessor", 1) {
            val inputVideoPath = params.currentProcessInfo.inputVideoPath!!
            val outputPath = params.currentProcessInfo.outputPath!!
            JniBridge.wrapper?.getCommand(inputVideoPath, outputPath) ?: ArrayList()
        }
    }

    override fun cancel() = AudioConverterProcessor.cancelRun()

    companion object {
        /**
         * Hands the step's file to the native converter, writes the step's command with
         * [buildCommand] and runs it with ffmpeg. When the converter is ready, a step without
         * fileInfo reports failure 2 and finishes without running anything. A missing path throws
         * in [buildCommand]; the catch only prints it, so the response is not finished then.
         */
        @JvmStatic
        fun runCommand(params: ProcessParams, name: String, kind: Int, buildCommand: () -> ArrayList<String>) {
            try {
                val bridge = JniBridge.instance
                // When the bridge is not ready, both the fileInfo check and the speed settings are
                // skipped, but the command is still built and run.
                if (bridge.isReady()) {
                    if (params.currentProcessInfo.fileInfo == null) {
                        StatusCallback.`onStatusChangedDefault$default`(params.processResponse, null, 2)
                        params.processResponse.onFinish()
                        return
                    }
                    // Speed settings reach the bridge before buildCommand runs.
                    AudioSpeedInfo().applyTo(bridge, params.currentProcessInfo)
                }
                val command = buildCommand()
                params.currentProcessInfo.command = command
                // kind ends up in the ProcessCallback: 1 from this processor, 0 from the merger.
                AudioConverterProcessor.run(params, command, params.currentProcessInfo.inputDurationInMillis, kind)
            } catch (e: Exception) {
                println("$name: process: $e")
            }
        }
    }
}
