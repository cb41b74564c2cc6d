/*
 * Turns one ProcessingModel into an AUDIO_DENOISE process that wraps an ordered list of steps.
 * When the input's extension maps to a format other than MP3, OGG, M4A or OPUS, an AUDIO_CONVERTER
 * step first writes an mp3 copy into the cache and the DENOISE step reads that copy; otherwise
 * DENOISE reads the original path. The DENOISE step and the parent process share one mp3 output
 * title and cache path, built from the input title. model must be assigned before createProcess
 * runs.
 */
package app.media.process

import app.audio.processing.OutputPaths
import app.audio.processing.ProcessFactory
import java.util.Arrays as ArrayUtils
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import app.format.StringConcat as StringFormatter
import app.format.getExtension
import app.format.removeExtension
import app.format.toAudioFormatMode

/**
 * Used in creating Process
 */
class ProcessPlanner {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var model: ProcessingModel

    fun createProcess(): Process {
        val processingModel = this.model
        // The same duration value is given to both the converter and DENOISE steps.
        val duration: Long = ProcessFactory.unboxOrZero(processingModel.duration)
        val denoisedMp3Cache: AudioFormatMode = AudioFormatMode.MP3

        // The cache name is derived from the input title with an mp3 extension, so the denoise
        // output and the output title share this base name.
        val denoisedCacheName: String = ProcessFactory.getDenoiseOutputName(removeExtension(processingModel.inputTitle, denoisedMp3Cache.type))

        // Output file name: the cache name, a dot, then the mp3 type. It is the output title of
        // the converter, the DENOISE step and the parent process.
        val denoisedOutputPath = StringFormatter.concat(denoisedCacheName, ".", denoisedMp3Cache.type) // filename

        // Full cache path for that name; the DENOISE step and the parent both write here.
        val denoisedAudioPath = OutputPaths.instance.getCacheFilePath(denoisedCacheName, denoisedMp3Cache.type)
        val denoisedOutputDirectory = OutputPaths.getCacheDirectory(OutputPaths.instance)

        val processes = ArrayList<Process?>()

        // The input path's extension, mapped to a format, decides below whether conversion is
        // needed.
        val denoisedFormat = getExtension(processingModel.inputPath, false).toAudioFormatMode()

        // Target path for the converter, named from the input title without its extension rather
        // than from denoisedCacheName. When no conversion happens it is replaced by the original
        // path.
        var inputAudioPath = OutputPaths.instance.getCacheFilePath(removeExtension(processingModel.inputTitle, denoisedMp3Cache.type).orEmpty(), denoisedMp3Cache.type)
        val inputAudioDirectory = OutputPaths.getCacheDirectory(OutputPaths.instance)
        // Quoted original path, read by the converter or, when no conversion is needed, directly
        // by DENOISE.
        val originalInputAudioPath = OutputPaths.quoteIfNeeded(processingModel.inputPath)
        // Default DENOISE input title keeps the input's own format type; it is switched to the mp3
        // title when the converter runs.
        var denoiseInputAudioTitle = StringFormatter.concat(denoisedCacheName, ".", denoisedFormat.type)
        /* If the input format is among the formats accepted by the denoiser, the input is passed
           directly to the denoiser,
           otherwise the audio is first converted to mp3 and then fed to the denoiser */
        if (!ArrayUtils.asList(*arrayOf(denoisedMp3Cache, AudioFormatMode.OGG, AudioFormatMode.M4A, AudioFormatMode.OPUS)).contains(denoisedFormat)) {
            // Converter step: reads the original file in its own format and writes an mp3 to
            // inputAudioPath, which DENOISE then reads.
            val audioConvertProcessInfo: ProcessInfo = ProcessInfo.Builder()
                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                .setInputAudioFormat(denoisedFormat.type)
                .setInputMediaType(processingModel.mediaType)
                .setInputAudioUri(processingModel.inputUri)
                .setFileInfo(processingModel.fileInfo)
                .setInputAudioPath(originalInputAudioPath)
                .setInputAudioTitle(processingModel.inputTitle)
                .setInputDurationInMillis(duration)
                .setOutputTitle(denoisedOutputPath)
                .setOutputPath(inputAudioPath)
                .setOutputDirectory(inputAudioDirectory)
                .setOutputAudioFormat(denoisedMp3Cache).build()

            // Added first, so it comes before DENOISE in the list handed to the parent.
            processes.add(ProcessFactory.buildProcessorProcess(audioConvertProcessInfo, ProcessorType.AUDIO_CONVERTER))

            // DENOISE now reads the converter's mp3 output, so its input title becomes that
            // output's title.
            denoiseInputAudioTitle = denoisedOutputPath
        } else {

            // No conversion: DENOISE reads the quoted original path, and inputAudioPath no longer
            // points into the cache.
            inputAudioPath = originalInputAudioPath
        }

        // denoise Process Begins; denoiseProcess is created by default anyway
        val denoiseProcessInfo: ProcessInfo = ProcessInfo.Builder()
            .setProcessorType(ProcessorType.DENOISE)
            .setOriginalInputTitle(processingModel.inputTitle)
            .setInputAudioTitle(denoiseInputAudioTitle)
            .setInputAudioPath(inputAudioPath)
            .setInputDurationInMillis(duration)
            .setInputAudioSize(if ((processingModel.size == null)) 0L else processingModel.size!!)
            .setInputMediaType(processingModel.mediaType)
            .setFileInfo(processingModel.fileInfo)
            .setOutputTitle(denoisedOutputPath)
            .setOutputPath(denoisedAudioPath)
            .setOutputDirectory(denoisedOutputDirectory)
            .setOutputAudioFormat(denoisedMp3Cache).build()

        // DENOISE is added in both branches, so the list is either [AUDIO_CONVERTER, DENOISE] or
        // [DENOISE]. A null size was passed to it as 0.
        processes.add(ProcessFactory.buildProcessorProcess(denoiseProcessInfo, ProcessorType.DENOISE))

        // create audio_Denoise_process
        val audioDenoiseProcessInfo: ProcessInfo = ProcessInfo.Builder()
            .setAudioCodecFormFileInfo(processingModel.audioCodecFormFileInfo)
            .setInputAudioTitle(processingModel.inputTitle)
            .setInputAudioUri(processingModel.inputUri)
            .setInputMediaType(processingModel.mediaType)
            .setInputAudioPath(OutputPaths.quoteIfNeeded(processingModel.inputPath))
            .setOutputTitle(denoisedOutputPath)
            .setOutputPath(denoisedAudioPath)
            .setAvailableMLModels(processingModel.availableMLModels)
            .setNoiseReductionInfoModels(processingModel.audioProcessingInfoModels)
            .setOutputDirectory(denoisedOutputDirectory)
            .setOutputAudioFormat(denoisedMp3Cache).build()

        // The parent records the original input path and URI, the ML models and the
        // noise-reduction info, and uses the same output as DENOISE; the step list is attached to
        // it.
        return ProcessFactory.buildProcess(audioDenoiseProcessInfo, ProcessType.AUDIO_DENOISE, processes)
    }
}
