package app.media.process

import app.audio.processing.OutputPaths
import app.audio.processing.ProcessFactory
import arrays.ArrayUtils
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import formatting.StringFormatter
import prefs.AssistantPrefs

/**
 * Used in creating Process
 */
class ProcessPlanner {
    lateinit var model: ProcessingModel

    /**
     * Builds an optional conversion step, then the denoise step, wrapped in one AUDIO_DENOISE
     * process; the step order in the list is the run order.
     */
    fun createProcess(): Process {
        val processingModel = this.model
        val duration: Long = ProcessFactory.unboxOrZero(processingModel.getDuration())
        val denoisedMp3Cache: AudioFormatMode = AudioFormatMode.MP3

        // The cache name is derived from the input title with an mp3 extension, so the converted
        // file, the denoise output and the output title all share this base name.
        val denoisedCacheName: String = ProcessFactory.getDenoiseOutputName(AssistantPrefs.withExtension(processingModel.getInputTitle(), denoisedMp3Cache.getType()))

        val denoisedOutputPath = StringFormatter.concat(denoisedCacheName, ".", denoisedMp3Cache.getType()) // filename

        val denoisedAudioPath = OutputPaths.instance.getCacheFilePath(denoisedCacheName, denoisedMp3Cache.getType())
        val denoisedOutputDirectory = OutputPaths.getCacheDirectory(OutputPaths.instance)

        val processes = ArrayList<Process>()

        // Format guessed from the input path's extension; it decides whether a conversion step is
        // needed.
        val denoisedFormat = AssistantPrefs.toAudioFormatMode(AssistantPrefs.getExtension(processingModel.getInputPath(), false))

        var inputAudioPath = OutputPaths.instance.getCacheFilePath(denoisedCacheName, denoisedMp3Cache.getType())
        val inputAudioDirectory = OutputPaths.getCacheDirectory(OutputPaths.instance)
        val originalInputAudioPath = OutputPaths.quoteIfNeeded(processingModel.getInputPath())
        // Default denoise input title keeps the input's own extension; it is replaced only when
        // conversion runs.
        var denoiseInputAudioTitle = StringFormatter.concat(denoisedCacheName, ".", denoisedFormat.getType())
        /* If the input format is among the formats accepted by the denoiser, the input is passed
           directly to the denoiser,
           otherwise the audio is first converted to mp3 and then fed to the denoiser */
        if (!ArrayUtils.asList(arrayOf(denoisedMp3Cache, AudioFormatMode.OGG, AudioFormatMode.M4A, AudioFormatMode.OPUS)).contains(denoisedFormat)) {
            // Converts the original input into an mp3 at the cache path, so the denoise step below
            // reads that file instead of the original.
            val audioConvertProcessInfo: ProcessInfo = ProcessInfo.Builder()
                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                .setInputAudioFormat(denoisedFormat.getType())
                .setInputMediaType(processingModel.getMediaType())
                .setInputAudioUri(processingModel.getInputUri())
                .setFileInfo(processingModel.getFileInfo())
                .setInputAudioPath(originalInputAudioPath)
                .setInputAudioTitle(processingModel.getInputTitle())
                .setInputDurationInMillis(duration)
                .setOutputTitle(denoisedOutputPath)
                .setOutputPath(inputAudioPath)
                .setOutputDirectory(inputAudioDirectory)
                .setOutputAudioFormat(denoisedMp3Cache).build()

            // Added before the denoise step so the converted file exists when denoising starts.
            processes.add(ProcessFactory.buildProcessorProcess(audioConvertProcessInfo, ProcessorType.AUDIO_CONVERTER))

            // The denoiser now sees the converted mp3's name rather than the original extension.
            denoiseInputAudioTitle = denoisedOutputPath
        } else {

            // Accepted formats skip conversion, so the denoiser reads the original (quoted) input
            // path directly.
            inputAudioPath = originalInputAudioPath
        }

        // denoise Process Begins; denoiseProcess is created by default anyway
        val denoiseProcessInfo: ProcessInfo = ProcessInfo.Builder()
            .setProcessorType(ProcessorType.DENOISE)
            .setOriginalInputTitle(processingModel.getInputTitle())
            .setInputAudioTitle(denoiseInputAudioTitle)
            .setInputAudioPath(inputAudioPath)
            .setInputDurationInMillis(duration)
            .setInputAudioSize(if ((processingModel.getSize() == null)) 0L else (processingModel.getSize()!!))
            .setInputMediaType(processingModel.getMediaType())
            .setFileInfo(processingModel.getFileInfo())
            .setOutputTitle(denoisedOutputPath)
            .setOutputPath(denoisedAudioPath)
            .setOutputDirectory(denoisedOutputDirectory)
            .setOutputAudioFormat(denoisedMp3Cache).build()

        processes.add(ProcessFactory.buildProcessorProcess(denoiseProcessInfo, ProcessorType.DENOISE))

        // create audio_Denoise_process
        val audioDenoiseProcessInfo: ProcessInfo = ProcessInfo.Builder()
            .setAudioCodecFormFileInfo(processingModel.getAudioCodecFormFileInfo())
            .setInputAudioTitle(processingModel.getInputTitle())
            .setInputAudioUri(processingModel.getInputUri())
            .setInputMediaType(processingModel.getMediaType())
            .setInputAudioPath(OutputPaths.quoteIfNeeded(processingModel.getInputPath()))
            .setOutputTitle(denoisedOutputPath)
            .setOutputPath(denoisedAudioPath)
            .setAvailableMLModels(processingModel.getAvailableMLModels())
            .setNoiseReductionInfoModels(processingModel.getAudioProcessingInfoModels())
            .setOutputDirectory(denoisedOutputDirectory)
            .setOutputAudioFormat(denoisedMp3Cache).build()

        return ProcessFactory.buildProcess(audioDenoiseProcessInfo, ProcessType.AUDIO_DENOISE, processes)
    }
}
