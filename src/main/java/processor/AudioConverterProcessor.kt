/*
 * Each conversion builds an ffmpeg argument list, stores it on the step's info as command, and
 * passes it to the companion's run. AudioExtractorProcessor and VideoConverterProcessor use that
 * same run and cancelRun. Before executing, run publishes a ProcessCallback, the duration, a
 * cleared cancel flag and a new FfmpegProgressHandler in AppSessionHolder's static fields. Every
 * step's progress and result then reach its response through that callback. A missing input or
 * output path ends the step before anything runs.
 */
package processor

import app.processing.callbacks.ParamsListener
import app.processing4.ProcessFactory
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import android.support.v4.media.session.AppSessionHolder
import app.ffmpeg.progress.FfmpegProgressHandler
import progress.ProcessCallback

/**
 * Converts the step's input audio to its output file (AUDIO_CONVERTER step): the format follows
 * the output's extension, and a conversion model's volume is applied; raw PCM for the on-device
 * denoiser uses its fixed layout. Runs ffmpeg.
 */
class AudioConverterProcessor : ParamsListener {

    override fun onParams(params: ProcessParams) {
        val info = params.currentProcessInfo
        val input = info.inputAudioPath
        val output = info.outputPath
        // Both paths are required. Without them the step reports FAILED and then finishes, in that
        // order, and no command is built.
        if (input.isNullOrEmpty() || output.isNullOrEmpty()) {
            params.processResponse.onStatusChanged(Status.FAILED, "no such file or directory")
            params.processResponse.onFinish()
            return
        }
        // The input format is compared with PCM's type string, while the output format is compared
        // with the enum constant itself.
        val pcm = AudioFormatMode.PCM.type
        val command = if (info.outputAudioFormat == AudioFormatMode.PCM || info.inputAudioFormat == pcm) {
            // Raw audio for the on-device denoiser, and back: its fixed layout is written out.
            ProcessFactory.buildV1ConversionCommand(info.outputAudioFormat?.type, input, output)
        } else {
            // -y overwrites an existing output file, and -vn drops any video stream so that only
            // audio is encoded.
            val command = arrayListOf("-y", "-i", input, "-vn")
            // A missing model or volume counts as 1.0, and exactly 1.0 adds no filter; for
            // example, 0.5 adds -af volume=0.5.
            val volume = info.audioConversionModel?.volume ?: 1.0
            if (volume != 1.0) command += listOf("-af", "volume=$volume")
            // The extension is taken after the last dot and lowercased. For "Clip.MP3" the list
            // ends with -c:a libmp3lame Clip.MP3. An unlisted extension such as m4a, or a path
            // with no dot, gives aac.
            command += listOf("-c:a", audioCodecFor(output), output)
            command
        }
        info.command = command
        // Uses run's default kind 1, which is stored in the ProcessCallback.
        run(params, command, info.inputDurationInMillis)
    }

    override fun cancel() = cancelRun()

    companion object {
        /** Runs the command for the step, reporting to its response ([kind] as ProcessCallback's). */
        fun run(params: ProcessParams, command: ArrayList<String>, durationMillis: Long, kind: Int = 1) {
            // These static fields must be set before execute, which reads the handler back from
            // them. Because they are shared, a later process replaces them.
            AppSessionHolder.statusCallback = ProcessCallback(params, kind)
            AppSessionHolder.durationMillis = durationMillis
            // Reset on every run, so a cancel of an earlier run does not carry into this one.
            AppSessionHolder.canceled = false
            // A new handler is created per run, and that same object is passed to execute.
            AppSessionHolder.responseHandler = FfmpegProgressHandler()
            FFmpegKitUseCase.getInstance().execute(command.toTypedArray(), AppSessionHolder.responseHandler)
        }

        /** Cancels the running ffmpeg step; the flag is set before the task is cancelled. */
        fun cancelRun() {
            AppSessionHolder.canceled = true
            FFmpegKitUseCase.getInstance().cancelTask()
        }

        /** The audio encoder for an output file, by its extension. */
        fun audioCodecFor(path: String): String = when (path.substringAfterLast('.').lowercase()) {
            "mp3" -> "libmp3lame"
            "wav" -> "pcm_s16le"
            "flac" -> "flac"
            "ogg", "opus" -> "libopus"
            "ac3" -> "ac3"
            else -> "aac"
        }
    }
}
