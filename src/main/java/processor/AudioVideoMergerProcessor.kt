/*
 * Runs through VideoConverterProcessor.runCommand with kind 0, so the native bridge's readiness
 * and fileInfo checks come first. The command builder then pushes fixed audio settings into
 * JniBridge.wrapper and asks it for the merge arguments. When the wrapper is null, the result is
 * an empty argument list, and that list is still handed to ffmpeg.
 */
package processor

import app.processing.callbacks.ParamsListener
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import jni.JniBridge
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode

/**
 * Puts the denoised audio under the original video's picture (AV_MERGER step), with ffmpeg.
 */
class AudioVideoMergerProcessor : ParamsListener {

    override fun onParams(params: ProcessParams) {
        // Builds an audio and video merge command.
        VideoConverterProcessor.runCommand(params, "AudioVideoMergerProcessor", 0) {
            // Applied inside the builder, after runCommand's speed settings and before the merge
            // arguments are requested.
            applyAudioSettings(params)
            // A missing path throws here, inside runCommand's try.
            val inputVideoPath = params.currentProcessInfo.inputVideoPath!!
            val inputAudioPath = params.currentProcessInfo.inputAudioPath!!
            val outputPath = params.currentProcessInfo.outputPath!!
            JniBridge.wrapper?.getAudioVideoMergeCommand(inputVideoPath, inputAudioPath, outputPath)
                ?: ArrayList()
        }
    }

    override fun cancel() = AudioConverterProcessor.cancelRun()

    companion object {
        @JvmStatic
        fun applyAudioSettings(processParams: ProcessParams) {
            // A fixed format, not read from the process info.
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
