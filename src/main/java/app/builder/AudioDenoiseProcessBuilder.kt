package app.builder

import app.audio.processing.OutputPaths
import app.audio.processing.ProcessFactory as AudioProcessFactory
import app.format.getExtension
import app.format.removeExtension
import app.format.toAudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel

/**
 * Builds the audio denoise process: audio in a format the server reads (MP3, OGG, M4A, OPUS) goes
 * straight to the denoiser, any other is first converted to MP3. The denoised MP3 is written to
 * the processing directory.
 */
class AudioDenoiseProcessBuilder {
    lateinit var model: ProcessingModel

    fun build(): Process {
        val fileCreator = OutputPaths.instance
        val duration = AudioProcessFactory.unboxOrZero(model.duration)
        val audioFormatMode = AudioFormatMode.MP3
        val outputName = AudioProcessFactory.getDenoiseOutputName(removeExtension(model.inputTitle, audioFormatMode.type))
        val outputTitle = "$outputName.${audioFormatMode.type}"
        val outputPath = fileCreator.getProcessingPath(outputName, audioFormatMode.type)
        val outputDirectory = OutputPaths.getProcessingDirectory(fileCreator)
        val inputAudioFormatMode = getExtension(model.inputPath, false).toAudioFormatMode()
        var denoiseInputPath = OutputPaths.formatInputPath(model.inputPath)
        var denoiseInputTitle = model.inputTitle
        val subProcesses = ArrayList<Process?>()
        if (inputAudioFormatMode !in listOf(audioFormatMode, AudioFormatMode.OGG, AudioFormatMode.M4A, AudioFormatMode.OPUS)) {
            val convertedName = AudioProcessFactory.getFileNameWithoutExtension(model.inputTitle)
            val convertedPath = fileCreator.getProcessingPath(convertedName, audioFormatMode.type)
            subProcesses.add(
                AudioProcessFactory.buildProcessorProcess(
                    ProcessInfo.Builder()
                        .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                        .setInputAudioFormat(inputAudioFormatMode.type)
                        .setInputMediaType(model.mediaType)
                        .setInputAudioUri(model.inputUri)
                        .setFileInfo(model.fileInfo)
                        .setInputAudioPath(denoiseInputPath)
                        .setInputAudioTitle(model.inputTitle)
                        .setInputDurationInMillis(duration)
                        .setOutputTitle("$convertedName.${audioFormatMode.type}")
                        .setOutputPath(convertedPath)
                        .setOutputDirectory(outputDirectory)
                        .setOutputAudioFormat(audioFormatMode)
                        .build(), ProcessorType.AUDIO_CONVERTER
                )
            )
            denoiseInputPath = convertedPath
            denoiseInputTitle = "$convertedName.${audioFormatMode.type}"
        }
        subProcesses.add(
            AudioProcessFactory.buildProcessorProcess(
                ProcessInfo.Builder()
                    .setProcessorType(ProcessorType.DENOISE)
                    .setOriginalInputTitle(model.inputTitle)
                    .setInputAudioTitle(denoiseInputTitle)
                    .setInputAudioPath(denoiseInputPath)
                    .setInputDurationInMillis(duration)
                    .setInputAudioSize(model.size ?: 0L)
                    .setInputMediaType(model.mediaType)
                    .setFileInfo(model.fileInfo)
                    .setOutputTitle(outputTitle)
                    .setOutputPath(outputPath)
                    .setOutputDirectory(outputDirectory)
                    .setOutputAudioFormat(audioFormatMode)
                    .build(), ProcessorType.DENOISE
            )
        )
        return AudioProcessFactory.buildProcess(
            ProcessInfo.Builder()
                .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                .setInputAudioTitle(model.inputTitle)
                .setInputAudioUri(model.inputUri)
                .setInputMediaType(model.mediaType)
                .setInputAudioPath(OutputPaths.formatInputPath(model.inputPath))
                .setOutputTitle(outputTitle)
                .setOutputPath(outputPath)
                .setAvailableMLModels(model.availableMLModels)
                .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                .setOutputDirectory(outputDirectory)
                .setOutputAudioFormat(audioFormatMode)
                .build(), ProcessType.AUDIO_DENOISE, subProcesses
        )
    }
}
