/*
 * Follows the audio converter's flow without the volume or PCM handling. It checks both paths,
 * builds one fixed argument list, and uses AudioConverterProcessor's shared run (default kind 1)
 * and cancelRun.
 */
package processor

import app.processing.callbacks.ParamsListener
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams

/**
 * Writes the audio track of the step's input video to its output file (AUDIO_EXTRACTOR step).
 * Runs ffmpeg.
 */
class AudioExtractorProcessor : ParamsListener {

    override fun onParams(params: ProcessParams) {
        val info = params.currentProcessInfo
        val input = info.inputVideoPath
        val output = info.outputPath
        if (input.isNullOrEmpty() || output.isNullOrEmpty()) {
            params.processResponse.onStatusChanged(Status.FAILED, "no such file or directory")
            params.processResponse.onFinish()
            return
        }
        // -vn keeps only the audio, and the codec follows the output's extension; for example, a
        // .wav output gives pcm_s16le.
        val command = arrayListOf("-y", "-i", input, "-vn", "-c:a", AudioConverterProcessor.audioCodecFor(output), output)
        info.command = command
        AudioConverterProcessor.run(params, command, info.inputDurationInMillis)
    }

    override fun cancel() = AudioConverterProcessor.cancelRun()
}
