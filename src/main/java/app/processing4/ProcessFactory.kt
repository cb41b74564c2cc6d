/*
 * Turns a requested ProcessType and a ProcessingModel into a Process tree. The tree is a parent
 * Process that describes the whole job, plus an ordered list of sub-processes, each built from a
 * ProcessInfo that names one step's input, output path, title and format. Most chains pass data
 * between steps through files, so one step's output path comes back as the next step's input path.
 * Intermediate files go to the OutputPaths processing directory, while the save jobs write to the
 * save directory chosen by the model's output file type. The video branches first set up the
 * shared VideoProcessor.jniWrapper when it is still null. Beside createProcess sit small static
 * helpers: an exclusive file lock with retries, a two-point Path, a stack-frame formatter and two
 * builders of conversion argument lists.
 */
package app.processing4

import android.graphics.Path
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import kotlinx.coroutines.delay
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.SeparationType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.VideoFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.domain.bridger.JniWrapper
import app.audio.processing.OutputPaths
import app.audio.processing.ProcessFactory as AudioProcessFactory
import app.media.process.ProcessPlanner as AudioDenoiseProcessBuilder
import app.builder.VideoDenoiseProcessBuilder
import app.engine.VideoProcessor
import app.format.getAndroidM4VVideoFormatMode
import app.format.getExtension
import app.format.removeExtension
import app.format.toAudioFormatMode

/**
 * Builds the processes the noise-reducer runs: for each process type, the chain of steps with
 * their inputs, outputs and formats.
 */
class ProcessFactory {

    companion object {
        // Retries with doubling back-off while the lock reports a deadlock
        @JvmStatic
        suspend fun getExclusiveFileLock(lockFileStream: FileOutputStream): FileLock {
            // The wait starts at 10 ms and doubles after each deadlock failure: 10, 20, 40 …
            // 40960. After the 40960 ms wait it becomes 81920, which ends the loop. That makes 13
            // tries inside the loop and about 81.9 seconds of waiting before the last try below.
            var waitMillis = 10L
            while (waitMillis <= 60000L) {
                try {
                    // Position 0 with size Long.MAX_VALUE covers the whole file, including bytes
                    // written later, and shared=false makes the lock exclusive. FileChannel.lock
                    // blocks until the lock is granted, so a plain wait by another holder is
                    // handled here and not by the retry.
                    return lockFileStream.getChannel().lock(0L, Long.MAX_VALUE, /* shared= */ false)
                } catch (ex: IOException) {
                    // Only an IOException whose message contains the deadlock text is retried. A
                    // null message makes the safe call yield null, which is not true, so that
                    // exception is rethrown at once just like any other I/O failure.
                    if (ex.message?.contains("Resource deadlock would occur") != true) {
                        throw ex
                    }
                    // delay suspends the coroutine instead of blocking the thread, which is why
                    // this function must be called from a coroutine.
                    delay(waitMillis)
                    waitMillis *= 2
                }
            }
            // This last try sits outside any try block, so a deadlock report here, or any other
            // IOException, propagates to the caller.
            return lockFileStream.getChannel().lock(0L, Long.MAX_VALUE, /* shared= */ false)
        }

        @JvmStatic
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            // The Path holds one straight segment: moveTo sets the start point without drawing,
            // and lineTo draws to the end point.
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        @JvmStatic
        fun formatStackFrame(stackTraceElement: StackTraceElement): String? {
            // The result follows the familiar stack-trace layout, for example
            // "pkg.Foo.bar(Foo.kt:42)". Every branch returns a built string, so the nullable
            // return type is never actually null here.
            val formattedStackFrame = StringBuilder()
            formattedStackFrame.append(stackTraceElement.className)
            formattedStackFrame.append(".")
            formattedStackFrame.append(stackTraceElement.methodName)
            // Native frames get "(Native Method)" and no file name or line number, whatever those
            // fields hold.
            if (stackTraceElement.isNativeMethod) {
                formattedStackFrame.append("(Native Method)")
            } else {
                // A null or empty file name ends the frame with "(Unknown Source)", and the early
                // return skips the line number, so a frame like that never shows ":N".
                if (stackTraceElement.fileName == null || stackTraceElement.fileName.length <= 0) {
                    formattedStackFrame.append("(Unknown Source)")
                    return formattedStackFrame.toString()
                }
                formattedStackFrame.append("(").append(stackTraceElement.fileName)
                // A negative line number, such as -1 for an unknown line, is left out, which gives
                // "(Foo.kt)" rather than "(Foo.kt:-1)".
                if (stackTraceElement.lineNumber >= 0) {
                    formattedStackFrame.append(":").append(stackTraceElement.lineNumber)
                }
                formattedStackFrame.append(")")
            }
            return formattedStackFrame.toString()
        }
        @JvmStatic
        fun buildV1ConversionCommand(format: String?, inputPath: String?, outputPath: String?): ArrayList<String> {
            // If any argument is null or empty, the result is an empty list rather than a partial
            // command, so callers must check for emptiness before running it.
            if (!format.isNullOrEmpty() && !inputPath.isNullOrEmpty() && !outputPath.isNullOrEmpty()) {
                // For "mp3", the input is read as raw, headerless s16le samples at 48000 Hz in
                // mono, because those options come before -i, and is then encoded with libmp3lame
                // at 128K. This is the reverse of the "pcm" case below.
                if (format == "mp3") {
                    return arrayListOf(
                        "-y", "-ac", "1", "-ar", "48000", "-f", "s16le", "-i", inputPath, "-acodec",
                        "libmp3lame", "-ab", "128K", outputPath
                    )
                }
                // For "pcm", the options come after -i, so they shape the output: 16-bit
                // little-endian samples, raw s16le, one channel at 48000 Hz, with no container.
                // This matches the raw input the "mp3" case expects.
                if (format == "pcm") {
                    return arrayListOf(
                        "-y", "-i", inputPath, "-acodec", "pcm_s16le", "-f", "s16le", "-ac", "1", "-ar",
                        "48000", outputPath
                    )
                }
                // Any other format gets only an overwrite flag (-y), the input and the output,
                // with no codec or sample options.
                return arrayListOf("-y", "-i", inputPath, outputPath)
            }
            return ArrayList()
        }

        @JvmStatic
        fun buildV2ConversionCommand(format: String?, inputPath: String?, outputPath: String?): ArrayList<String> {
            if (!format.isNullOrEmpty() && !inputPath.isNullOrEmpty() && !outputPath.isNullOrEmpty()) {
                // The "mp3" case gives exactly the same list as the default case below, so only
                // "wav" changes the options.
                if (format == "mp3") {
                    return arrayListOf("-y", "-i", inputPath, outputPath)
                }
                if (format == "wav") {
                    // Since -ac 1 and -ar 48000 follow the input, they force the WAV output to
                    // mono at 48000 Hz.
                    return arrayListOf("-y", "-i", inputPath, "-ac", "1", "-ar", "48000", outputPath)
                }
                return arrayListOf("-y", "-i", inputPath, outputPath)
            }
            return ArrayList()
        }

        @JvmStatic
        fun createProcess(
            processType: ProcessType,
            model: ProcessingModel
        ): Process? {
            // This stays null for any processType that no branch of the when below handles.
            var mProcess: Process? = null
            // A single OutputPaths instance builds every processing and save path in this call.
            val fileCreator = OutputPaths.instance

            // Quotes the path when it has an apostrophe but no space
            fun processInputPath(inputPath: String?): String? {
                // Examples: null gives null; "my song's.mp3" comes back unchanged because of its
                // space; "song's.mp3" becomes "\"song's.mp3\""; "song.mp3" comes back unchanged.
                if (inputPath == null) return null
                if (inputPath.contains(" ")) return inputPath
                if (inputPath.contains("'")) return "\"$inputPath\""
                return inputPath
            }
            // Each branch builds its own child ProcessInfos and one parent ProcessInfo, then hands
            // them to AudioProcessFactory.buildProcess. The order of adds to subProcesses is the
            // order of the data flow between steps.
            when (processType) {
                ProcessType.FILE_INFO_EXTRACTION -> {
                    // Only MediaType.AUDIO stores the path as an audio input. Every other media
                    // type, null included, is stored as a video input with MediaType.VIDEO set.
                    val processInfo: ProcessInfo = when (model.mediaType) {
                        MediaType.AUDIO -> {
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.INITIALIZATION)
                                .setInputAudioPath(processInputPath(model.inputPath))
                                .setInputMediaType(MediaType.AUDIO)
                                .setAvailableMLModels(model.availableMLModels)
                                .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                                .build()
                        }
                        else -> {
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.INITIALIZATION)
                                .setInputVideoPath(processInputPath(model.inputPath))
                                .setInputMediaType(MediaType.VIDEO)
                                .setAvailableMLModels(model.availableMLModels)
                                .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                                .build()
                        }
                    }
                    val subProcesses = ArrayList<Process?>()
                    // The same ProcessInfo serves both the single INITIALIZATION child and the
                    // parent, so the two share one input path and one set of models.
                    subProcesses.add(AudioProcessFactory.buildProcessorProcess(processInfo, ProcessorType.INITIALIZATION))
                    mProcess = AudioProcessFactory.buildProcess(processInfo, processType, subProcesses)
                }
                ProcessType.AUDIO_DENOISE -> {
                    // Audio denoising is left entirely to the planner object, which builds its own
                    // Process from the model.
                    val audioDenoiseProcessBuilder = AudioDenoiseProcessBuilder()
                    audioDenoiseProcessBuilder.model = model
                    mProcess = audioDenoiseProcessBuilder.createProcess()
                }
                // The chain has three steps: extract the audio track from the input video, denoise
                // that audio into MP3, then, through the parent's extracted-audio and final-video
                // paths, put the audio back into a video of the same container type.
                ProcessType.VIDEO_DENOISE -> {
                    val videoDenoiseProcessBuilder = VideoDenoiseProcessBuilder()
                    videoDenoiseProcessBuilder.model = model
                    // The model is read back from the builder, so every later value in this branch
                    // comes from the same object that the builder holds.
                    val processingModel = videoDenoiseProcessBuilder.model
                    // The container mode comes from the input title's extension, so the final
                    // video keeps the input's type, for example an mp4 input gives an mp4 output.
                    val processVideoFormatMode = getExtension(
                        processingModel.inputTitle,
                        false
                    ).getAndroidM4VVideoFormatMode()
                    // One base name is shared by the denoised audio and the final video, and only
                    // the extension differs. The extracted audio adds a suffix to that base name,
                    // so it never resolves to the same path as the denoise output.
                    val extractedAudioOutPutTitle = AudioProcessFactory.getDenoiseOutputName(
                        removeExtension(processingModel.inputTitle, processVideoFormatMode.type)
                    )

                    // With base name B, the final video title is "B.<video type>". This title and
                    // finalVideoPath go only to the parent, because no sub-process writes the
                    // video.
                    val videoOutputTitle = "$extractedAudioOutPutTitle.${processVideoFormatMode.type}"
                    val finalVideoPath =
                        fileCreator.getProcessingPath(
                            extractedAudioOutPutTitle,
                            processVideoFormatMode.type
                        )
                    val finalVideoDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    // Setup and file registration run only while the shared
                    // VideoProcessor.jniWrapper is null. Once it is set, later calls reuse it as
                    // it is and do not call addVideoFile again. The observer has to be attached
                    // before the converter managers are started.
                    if (VideoProcessor.jniWrapper == null) {
                        VideoProcessor.jniWrapper = JniWrapper()
                        VideoProcessor.jniWrapper?.initJniObserver(VideoProcessor.jniObserver)
                        VideoProcessor.jniWrapper?.initVideoConverterManager(0)
                        VideoProcessor.jniWrapper?.initAudioConverterManager()
                        VideoProcessor.jniWrapper?.addVideoFile(
                            processingModel.fileInfo ?: "",
                            processingModel.inputPath ?: ""
                        )
                    }
                    // The extracted track's container follows the source codec: AAC goes into M4A,
                    // and every other codec, null included, goes into MP3.
                    val audioFormatMode =
                        when (processingModel.audioCodecFormFileInfo) {
                            AudioCodecMode.AAC -> AudioFormatMode.M4A
                            else -> AudioFormatMode.MP3
                        }

                    // With base name B and an AAC source, the extracted file is "B_extracted.m4a"
                    // in the processing directory, while the denoiser writes "B.mp3" there.
                    val extractedAudioName = "${extractedAudioOutPutTitle}_extracted"
                    val extractedAudioPath =
                        fileCreator.getProcessingPath(
                            extractedAudioName,
                            audioFormatMode.type
                        )

                    // A null duration becomes 0, which is passed on as the input duration of each
                    // step.
                    val totalAudioDurationInMillis = AudioProcessFactory.unboxOrZero(processingModel.duration)
                    /** -----------------------------------AUDIO EXTRACTION------------------------------------- **/
                    val subProcesses = ArrayList<Process?>()
                    // The denoised audio is always MP3, whatever format the extracted track uses.
                    val outputAudioFormat = AudioFormatMode.MP3
                    val outputDir = OutputPaths.getProcessingDirectory(fileCreator)
                    val inputVideoPath = OutputPaths.formatInputPath(processingModel.inputPath)
                    val audioOutputTitle = "$extractedAudioName.${audioFormatMode.type}"
                    val denoisedAudioTitle = "$extractedAudioOutPutTitle.${outputAudioFormat.type}"
                    val outputAudioPath =
                        fileCreator.getProcessingPath(
                            extractedAudioOutPutTitle,
                            outputAudioFormat.type
                        )

                    // The extractor writes extractedAudioPath, and that same path is the
                    // denoiser's input below and the parent's extracted-audio path. Changing one
                    // of them without the others breaks the chain.
                    val extractionProcess = AudioProcessFactory.buildProcessorProcess(
                        ProcessInfo.Builder()
                            .setProcessorType(ProcessorType.AUDIO_EXTRACTOR)
                            .setInputVideoFormat(processVideoFormatMode.name)
                            .setInputVideoUri(processingModel.inputUri)
                            .setInputVideoPath(inputVideoPath)
                            .setInputMediaType(processingModel.mediaType)
                            .setInputVideoTitle(processingModel.inputTitle)
                            .setFileInfo(processingModel.fileInfo)
                            .setInputDurationInMillis(totalAudioDurationInMillis)
                            .setOutputTitle(audioOutputTitle)
                            .setOutputPath(extractedAudioPath)
                            .setOutputDirectory(outputDir)
                            .setOutputAudioFormat(audioFormatMode)
                            .setOutputVideoFormat(processVideoFormatMode)
                            .build(), ProcessorType.AUDIO_EXTRACTOR
                    )
                    subProcesses.add(extractionProcess)

                    /** -----------------------------------AUDIO DENOISER------------------------------------- **/
                    val denoiseBuilder = ProcessInfo.Builder()
                        .setProcessorType(ProcessorType.DENOISE)
                        .setOriginalInputTitle(processingModel.inputTitle)
                        .setInputAudioTitle(audioOutputTitle)
                        .setInputAudioPath(extractedAudioPath)
                        .setInputDurationInMillis(totalAudioDurationInMillis)
                    // A missing model size is sent to the denoiser as 0 bytes.
                    val extractedAudioSizeInBytes =
                        if (processingModel.size == null) 0L else processingModel.size!!
                    val processInfo = denoiseBuilder
                        .setInputVideoSize(extractedAudioSizeInBytes)
                        .setInputMediaType(processingModel.mediaType)
                        .setFileInfo(processingModel.fileInfo)
                        .setOutputTitle(denoisedAudioTitle)
                        .setOutputPath(outputAudioPath)
                        .setOutputDirectory(outputDir)
                        .setOutputAudioFormat(outputAudioFormat)
                        .setOutputVideoFormat(processVideoFormatMode)
                        .build()
                    // The denoiser reads the extracted file and writes outputAudioPath, which is
                    // "B.mp3" in the processing directory.
                    val denoiseProcess =
                        AudioProcessFactory.buildProcessorProcess(processInfo, ProcessorType.DENOISE)
                    subProcesses.add(denoiseProcess)
                    /** -----------------------------------AUDIO REPLACER------------------------------------- **/
                    val processInfoBuilder = ProcessInfo.Builder()
                        .setAudioCodecFormFileInfo(processingModel.audioCodecFormFileInfo)
                        .setInputVideoTitle(processingModel.inputTitle)
                        .setInputVideoUri(processingModel.inputUri)
                        .setInputVideoPath(
                            OutputPaths.formatInputPath(
                                processingModel.inputPath
                            )
                        )
                        .setOutputTitle(videoOutputTitle)
                        .setInputMediaType(processingModel.mediaType)
                        .setOutputPath(finalVideoPath)
                        .setExtractedAudioPath(extractedAudioPath)
                        .setOutputDirectory(finalVideoDirectory)
                        .setAvailableMLModels(
                            processingModel.availableMLModels
                        )
                        .setNoiseReductionInfoModels(
                            processingModel.audioProcessingInfoModels
                        )
                    // The parent carries the original input path, the extracted-audio path and the
                    // final video path, but no processor type. It is built separately from the two
                    // children.
                    processInfoBuilder.setOutputVideoFormat(processVideoFormatMode)
                    val processInfo1 = processInfoBuilder.build()
                    // Only the extraction and denoise steps are children here, so subProcesses
                    // holds exactly two entries.
                    mProcess = AudioProcessFactory.buildProcess(
                        processInfo1,
                        ProcessType.VIDEO_DENOISE,
                        subProcesses
                    )
                }
                // Converts the input into the chosen output audio format and writes it to a save
                // location that depends on model.outputFileType, in one AUDIO_CONVERTER step.
                ProcessType.SAVE_DENOISED_AUDIO -> {
                    val duration = AudioProcessFactory.unboxOrZero(model.duration)
                    val outputAudioFormat = model.outputAudioFormat
                    val audioFormatMode = getExtension(outputAudioFormat?.type, false).toAudioFormatMode()
                    // The saved name comes from the input title minus the output format's
                    // extension, passed through getSavedOutputName, and the title is that name
                    // plus the output extension.
                    val outputName = AudioProcessFactory.getSavedOutputName(
                        removeExtension(model.inputTitle, audioFormatMode.type)
                    )
                    val outputTitle = "$outputName.${audioFormatMode.type}"
                    val outputPath = fileCreator.getSavePath(outputName, audioFormatMode.type, model.outputFileType)
                    val outputDirectory = OutputPaths.getSaveDirectory(model.outputFileType)
                    val subProcesses = ArrayList<Process?>()
                    // The child gets the path in quoted form when that applies, while the parent
                    // below gets OutputPaths.formatInputPath, so the two can hold differently
                    // formatted input paths.
                    val inputPath = processInputPath(model.inputPath)
                    // The step converts from the input to the output format. It marks that the
                    // original audio codec should be updated, and its input format is set to the
                    // output format's type.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                                .setInputAudioUri(model.inputUri)
                                .setInputMediaType(model.mediaType)
                                .setInputAudioFormat(audioFormatMode.type)
                                .setInputAudioPath(inputPath)
                                .setInputAudioTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputDurationInMillis(duration)
                                .setShouldUpdateOriginalAudioCodec(true)
                                .setOutputTitle(outputTitle)
                                .setOutputPath(outputPath)
                                .setOutputDirectory(outputDirectory)
                                .setOutputAudioFormat(audioFormatMode)
                                .build(), ProcessorType.AUDIO_CONVERTER
                        )
                    )
                    // The parent repeats the child's output title, path, directory and format, and
                    // also carries the ML-model info.
                    mProcess = AudioProcessFactory.buildProcess(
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
                            .build(), ProcessType.SAVE_DENOISED_AUDIO, subProcesses
                    )
                }
                // With no requested output audio format, the denoised audio is merged with the
                // input video into a video file. With one, audio is extracted from the input video
                // into that format. Either way there is a single step.
                ProcessType.SAVE_DENOISED_VIDEO -> {
                    val outputAudioType = model.outputAudioFormat?.type
                    // A missing output video format falls back to MP4.
                    val outputVideoType = model.outputVideoFormat?.type ?: VideoFormatMode.MP4.type
                    val outputName = AudioProcessFactory.getSavedOutputName(
                        removeExtension(model.inputTitle, outputVideoType)
                    )
                    val subProcesses: ArrayList<Process?>
                    val outputDirectory: String?
                    val outputPath: String?
                    val outputTitle: String
                    val videoFormatMode: VideoFormatMode?
                    val audioFormatMode: AudioFormatMode?
                    if (outputAudioType == null) {
                        // Merge case: model.finalAudioPath is merged with the input video into
                        // "<name>.<video type>" under the save directory.
                        val mergeVideoFormatMode = outputVideoType.getAndroidM4VVideoFormatMode()
                        outputTitle = "$outputName.${mergeVideoFormatMode.type}"
                        outputPath = fileCreator.getSavePath(outputName, mergeVideoFormatMode.type, model.outputFileType)
                        outputDirectory = OutputPaths.getSaveDirectory(model.outputFileType)
                        val duration = AudioProcessFactory.unboxOrZero(model.duration)
                        subProcesses = ArrayList()
                        val inputPath = processInputPath(model.inputPath)
                        subProcesses.add(
                            AudioProcessFactory.buildProcessorProcess(
                                ProcessInfo.Builder()
                                    .setInputVideoUri(model.inputUri)
                                    .setInputVideoFormat(mergeVideoFormatMode.type)
                                    .setInputAudioTitle(model.inputTitle)
                                    .setInputMediaType(model.mediaType)
                                    .setInputAudioPath(model.finalAudioPath)
                                    .setInputVideoTitle(model.inputTitle)
                                    .setFileInfo(model.fileInfo)
                                    .setInputVideoPath(inputPath)
                                    .setShouldUpdateOriginalAudioCodec(true)
                                    .setInputDurationInMillis(duration)
                                    .setOutputTitle(outputTitle)
                                    .setOutputPath(outputPath)
                                    .setOutputDirectory(outputDirectory)
                                    .setOutputAudioFormat(model.outputAudioFormat)
                                    .setOutputVideoFormat(mergeVideoFormatMode)
                                    .build(), ProcessorType.AV_MERGER
                            )
                        )
                        // Exactly one of the two format modes is set, and that tells the parent
                        // whether the saved result is a video or an audio file.
                        videoFormatMode = mergeVideoFormatMode
                        audioFormatMode = null
                    } else {
                        // Extract case: the output takes the requested audio format, and the file
                        // name uses that audio extension instead of the video one.
                        val extractAudioFormatMode = outputAudioType.toAudioFormatMode()
                        outputTitle = "$outputName.${extractAudioFormatMode.type}"
                        outputPath = fileCreator.getSavePath(outputName, extractAudioFormatMode.type, model.outputFileType)
                        outputDirectory = OutputPaths.getSaveDirectory(model.outputFileType)
                        val duration = AudioProcessFactory.unboxOrZero(model.duration)
                        subProcesses = ArrayList()
                        // This recomputes the same value as outputVideoType above, and it is used
                        // only as the container hint for the extractor.
                        val inputVideoType = model.outputVideoFormat?.type ?: VideoFormatMode.MP4.type
                        val inputVideoFormatMode = inputVideoType.getAndroidM4VVideoFormatMode()
                        val inputPath = processInputPath(model.inputPath)
                        subProcesses.add(
                            AudioProcessFactory.buildProcessorProcess(
                                ProcessInfo.Builder()
                                    .setProcessorType(ProcessorType.AUDIO_EXTRACTOR)
                                    .setInputVideoUri(model.inputUri)
                                    .setInputVideoFormat(inputVideoFormatMode.type)
                                    .setInputVideoPath(inputPath)
                                    .setInputMediaType(model.mediaType)
                                    .setInputVideoTitle(model.inputTitle)
                                    .setFileInfo(model.fileInfo)
                                    .setInputDurationInMillis(duration)
                                    .setOutputTitle(outputTitle)
                                    .setShouldUpdateOriginalAudioCodec(true)
                                    .setOutputPath(outputPath)
                                    .setOutputDirectory(outputDirectory)
                                    .setOutputAudioFormat(extractAudioFormatMode)
                                    .build(), ProcessorType.AUDIO_EXTRACTOR
                            )
                        )
                        audioFormatMode = extractAudioFormatMode
                        videoFormatMode = null
                    }
                    // The parent is built once for both cases, using the outputTitle, outputPath,
                    // directory and format modes set in the branch.
                    val builder = ProcessInfo.Builder()
                        .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                        .setInputVideoTitle(model.inputTitle)
                        .setInputVideoUri(model.inputUri)
                        .setInputMediaType(model.mediaType)
                    val inputPath = processInputPath(model.inputPath)
                    mProcess = AudioProcessFactory.buildProcess(
                        builder
                            .setInputVideoPath(inputPath)
                            .setOutputTitle(outputTitle)
                            .setOutputPath(outputPath)
                            .setOutputDirectory(outputDirectory)
                            .setOutputAudioFormat(audioFormatMode)
                            .setOutputVideoFormat(videoFormatMode)
                            .setAvailableMLModels(model.availableMLModels)
                            .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                            .build(), ProcessType.SAVE_DENOISED_VIDEO, subProcesses
                    )
                }
                // Filtering is a single AUDIO_CONVERTER step that carries the model's
                // audioConversionModel and writes straight to model.outputPath, without building a
                // path through OutputPaths.
                ProcessType.AUDIO_FILTER -> {
                    val duration = AudioProcessFactory.unboxOrZero(model.duration)
                    val outputAudioFormat = model.outputAudioFormat
                    val audioFormatMode = getExtension(outputAudioFormat?.type, false).toAudioFormatMode()
                    // The input title goes to getSavedOutputName without its extension removed, so
                    // an existing extension stays inside the name before the new one is added.
                    val outputTitle = "${AudioProcessFactory.getSavedOutputName(model.inputTitle)}.${audioFormatMode.type}"
                    val outputPath = model.outputPath
                    val audioConversionModel = model.audioConversionModel
                    val subProcesses = ArrayList<Process?>()
                    // The input format comes from the input path's extension rather than from the
                    // title.
                    val inputAudioFormatMode = getExtension(model.inputPath, false).toAudioFormatMode()
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                                .setInputAudioFormat(inputAudioFormatMode.type)
                                .setInputMediaType(model.mediaType)
                                .setInputAudioUri(model.inputUri)
                                .setInputAudioPath(model.inputPath)
                                .setInputAudioTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputDurationInMillis(duration)
                                .setAudioConversionModel(audioConversionModel)
                                .setShouldUpdateOriginalAudioCodec(true)
                                .setOutputTitle(outputTitle)
                                .setOutputPath(outputPath)
                                .setOutputAudioFormat(audioFormatMode)
                                .build(), ProcessorType.AUDIO_CONVERTER
                        )
                    )
                    // The parent has no output directory and passes on model.extractedAudioPath
                    // unchanged.
                    mProcess = AudioProcessFactory.buildProcess(
                        ProcessInfo.Builder()
                            .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                            .setInputAudioTitle(model.inputTitle)
                            .setInputAudioUri(model.inputUri)
                            .setInputAudioPath(model.inputPath)
                            .setExtractedAudioPath(model.extractedAudioPath)
                            .setInputMediaType(model.mediaType)
                            .setAvailableMLModels(model.availableMLModels)
                            .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                            .setOutputTitle(outputTitle)
                            .setOutputPath(outputPath)
                            .setOutputAudioFormat(audioFormatMode)
                            .build(), ProcessType.AUDIO_FILTER, subProcesses
                    )
                }
                // Splits an audio input into vocal and music MP3 files in the processing
                // directory. A converter step runs first when the input format is not one the
                // separator reads directly.
                ProcessType.AUDIO_SEPARATION -> {
                    val duration = AudioProcessFactory.unboxOrZero(model.duration)
                    // Every output of this branch is MP3. The vocal and music names differ only by
                    // the SeparationType passed to getSeparationOutputName.
                    val audioFormatMode = AudioFormatMode.MP3
                    val vocalName = AudioProcessFactory.getSeparationOutputName(
                        removeExtension(model.inputTitle, audioFormatMode.type), SeparationType.VOCAL
                    )
                    val musicName = AudioProcessFactory.getSeparationOutputName(
                        removeExtension(model.inputTitle, audioFormatMode.type), SeparationType.MUSIC
                    )
                    val vocalTitle = "$vocalName.${audioFormatMode.type}"
                    val vocalPath = fileCreator.getProcessingPath(vocalName, audioFormatMode.type)
                    val outputDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    val musicPath = fileCreator.getProcessingPath(musicName, audioFormatMode.type)
                    val subProcesses = ArrayList<Process?>()
                    val inputAudioFormatMode = getExtension(model.inputPath, false).toAudioFormatMode()
                    // This starts as a processing path of the input's own name, so a converted
                    // input never overwrites the file the separator later writes vocals to.
                    var separationInputPath = fileCreator.getProcessingPath(removeExtension(model.inputTitle, audioFormatMode.type), audioFormatMode.type)
                    // This is built from the same name and type as musicPath above. The converter
                    // receives it as its music path.
                    val convertedMusicPath = fileCreator.getProcessingPath(musicName, audioFormatMode.type)
                    val convertDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    val inputPath = OutputPaths.formatInputPath(model.inputPath)
                    // The default title keeps the input's own extension and is used when no
                    // conversion runs. For example, with a vocal name V and an OGG input, the
                    // separator reads "V.ogg" from the input path.
                    var separationInputTitle = "$vocalName.${inputAudioFormatMode.type}"
                    // Formats outside this list are converted to MP3 before separation
                    if (!listOf(
                            audioFormatMode,
                            AudioFormatMode.OGG,
                            AudioFormatMode.M4A,
                            AudioFormatMode.OPUS
                        ).contains(inputAudioFormatMode)
                    ) {
                        // Example: an input whose extension maps to a mode outside the list gets a
                        // converter step first. That step writes MP3 to separationInputPath, and
                        // the separator then reads that file.
                        subProcesses.add(
                            AudioProcessFactory.buildProcessorProcess(
                                ProcessInfo.Builder()
                                    .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                                    .setInputAudioFormat(inputAudioFormatMode.type)
                                    .setInputMediaType(model.mediaType)
                                    .setInputAudioUri(model.inputUri)
                                    .setFileInfo(model.fileInfo)
                                    .setInputAudioPath(inputPath)
                                    .setInputAudioTitle(model.inputTitle)
                                    .setInputDurationInMillis(duration)
                                    .setOutputTitle(vocalTitle)
                                    .setOutputPath(separationInputPath)
                                    .setMusicPath(convertedMusicPath)
                                    .setOutputDirectory(convertDirectory)
                                    .setOutputAudioFormat(audioFormatMode)
                                    .build(), ProcessorType.AUDIO_CONVERTER
                            )
                        )
                        // After conversion, the separator's input title becomes the MP3 vocal
                        // title so that it matches the converted file.
                        separationInputTitle = vocalTitle
                    } else {
                        // Without conversion, the separator reads the original input through
                        // formatInputPath, and the processing path set above is not used.
                        separationInputPath = inputPath
                    }
                    val builder = ProcessInfo.Builder()
                        .setProcessorType(ProcessorType.DENOISE)
                        .setOriginalInputTitle(model.inputTitle)
                        .setInputAudioTitle(separationInputTitle)
                        .setInputAudioPath(separationInputPath)
                        .setInputDurationInMillis(duration)
                    val inputSize = if (model.size == null) 0L else model.size!!
                    // The separation step writes vocals to vocalPath and music to musicPath, and
                    // it is always the last child, whether or not a converter comes before it.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            builder
                                .setInputAudioSize(inputSize)
                                .setInputMediaType(model.mediaType)
                                .setFileInfo(model.fileInfo)
                                .setOutputTitle(vocalTitle)
                                .setOutputPath(vocalPath)
                                .setMusicPath(musicPath)
                                .setOutputDirectory(outputDirectory)
                                .setOutputAudioFormat(audioFormatMode)
                                .build(), ProcessorType.SEPARATION
                        )
                    )
                    // The parent's output is the vocal file, so the vocal path stands for the
                    // job's result.
                    mProcess = AudioProcessFactory.buildProcess(
                        ProcessInfo.Builder()
                            .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                            .setInputAudioTitle(model.inputTitle)
                            .setInputAudioUri(model.inputUri)
                            .setInputMediaType(model.mediaType)
                            .setInputAudioPath(OutputPaths.formatInputPath(model.inputPath))
                            .setOutputTitle(vocalTitle)
                            .setOutputPath(vocalPath)
                            .setAvailableMLModels(model.availableMLModels)
                            .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                            .setOutputDirectory(outputDirectory)
                            .setOutputAudioFormat(audioFormatMode)
                            .build(), ProcessType.AUDIO_SEPARATION, subProcesses
                    )
                }
                // Extracts the audio track from a video and separates it into vocal and music MP3
                // files. The parent holds matching vocal and music paths that use the video's
                // extension.
                ProcessType.VIDEO_SEPARATION -> {
                    val videoFormatMode = getExtension(model.inputTitle, false).getAndroidM4VVideoFormatMode()
                    val vocalName = AudioProcessFactory.getSeparationOutputName(
                        removeExtension(model.inputTitle, videoFormatMode.type), SeparationType.VOCAL
                    )
                    val musicName = AudioProcessFactory.getSeparationOutputName(
                        removeExtension(model.inputTitle, videoFormatMode.type), SeparationType.MUSIC
                    )
                    // The video-type vocal and music paths are the parent's outputs. The MP3 paths
                    // built below with the same names are what the separator writes.
                    val videoOutputTitle = "$vocalName.${videoFormatMode.type}"
                    val videoOutputPath = fileCreator.getProcessingPath(vocalName, videoFormatMode.type)
                    val videoMusicPath = fileCreator.getProcessingPath(musicName, videoFormatMode.type)
                    val videoOutputDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    // The same one-time setup of the shared JNI wrapper as in VIDEO_DENOISE. It is
                    // skipped when the wrapper already exists.
                    if (VideoProcessor.jniWrapper == null) {
                        VideoProcessor.jniWrapper = JniWrapper()
                        VideoProcessor.jniWrapper?.initJniObserver(VideoProcessor.jniObserver)
                        VideoProcessor.jniWrapper?.initVideoConverterManager(0)
                        VideoProcessor.jniWrapper?.initAudioConverterManager()
                        VideoProcessor.jniWrapper?.addVideoFile(
                            model.fileInfo ?: "",
                            model.inputPath ?: ""
                        )
                    }
                    val extractedAudioFormatMode =
                        when (model.audioCodecFormFileInfo) {
                            AudioCodecMode.AAC -> AudioFormatMode.M4A
                            else -> AudioFormatMode.MP3
                        }
                    // With a vocal name V and an AAC source, the extracted file is
                    // "V_extracted.m4a". Any other codec gives "V_extracted.mp3". The separator
                    // then writes "V.mp3".
                    val extractedAudioName = "${vocalName}_extracted"
                    val extractedAudioPath = fileCreator.getProcessingPath(extractedAudioName, extractedAudioFormatMode.type)
                    val duration = AudioProcessFactory.unboxOrZero(model.duration)
                    val subProcesses = ArrayList<Process?>()
                    val outputAudioFormat = AudioFormatMode.MP3
                    val outputDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    val inputVideoPath = OutputPaths.formatInputPath(model.inputPath)
                    val extractedAudioTitle = "$extractedAudioName.${extractedAudioFormatMode.type}"
                    val vocalTitle = "$vocalName.${outputAudioFormat.type}"
                    val vocalPath = fileCreator.getProcessingPath(vocalName, outputAudioFormat.type)
                    val musicPath = fileCreator.getProcessingPath(musicName, outputAudioFormat.type)
                    // The extractor also receives the MP3 music path, although the separator is
                    // the step that writes it.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_EXTRACTOR)
                                .setInputVideoFormat(videoFormatMode.name)
                                .setInputVideoUri(model.inputUri)
                                .setInputVideoPath(inputVideoPath)
                                .setInputMediaType(model.mediaType)
                                .setInputVideoTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputDurationInMillis(duration)
                                .setOutputTitle(extractedAudioTitle)
                                .setOutputPath(extractedAudioPath)
                                .setMusicPath(musicPath)
                                .setOutputDirectory(outputDirectory)
                                .setOutputAudioFormat(extractedAudioFormatMode)
                                .setOutputVideoFormat(videoFormatMode)
                                .build(), ProcessorType.AUDIO_EXTRACTOR
                        )
                    )
                    // The separator reads the extracted file under its extracted title, and the
                    // input size is recorded as a video size here.
                    val separationBuilder = ProcessInfo.Builder()
                        .setProcessorType(ProcessorType.DENOISE)
                        .setOriginalInputTitle(model.inputTitle)
                        .setInputAudioTitle(extractedAudioTitle)
                        .setInputAudioPath(extractedAudioPath)
                        .setInputDurationInMillis(duration)
                    val inputSize = if (model.size == null) 0L else model.size!!
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            separationBuilder
                                .setInputVideoSize(inputSize)
                                .setInputMediaType(model.mediaType)
                                .setFileInfo(model.fileInfo)
                                .setOutputTitle(vocalTitle)
                                .setOutputPath(vocalPath)
                                .setMusicPath(musicPath)
                                .setOutputDirectory(outputDirectory)
                                .setOutputAudioFormat(outputAudioFormat)
                                .setOutputVideoFormat(videoFormatMode)
                                .build(), ProcessorType.SEPARATION
                        )
                    )
                    // The parent links the extracted-audio path to the video-type vocal and music
                    // paths.
                    mProcess = AudioProcessFactory.buildProcess(
                        ProcessInfo.Builder()
                            .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                            .setInputVideoTitle(model.inputTitle)
                            .setInputVideoUri(model.inputUri)
                            .setInputVideoPath(OutputPaths.formatInputPath(model.inputPath))
                            .setOutputTitle(videoOutputTitle)
                            .setInputMediaType(model.mediaType)
                            .setExtractedAudioPath(extractedAudioPath)
                            .setOutputPath(videoOutputPath)
                            .setMusicPath(videoMusicPath)
                            .setOutputDirectory(videoOutputDirectory)
                            .setAvailableMLModels(model.availableMLModels)
                            .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                            .setOutputVideoFormat(videoFormatMode)
                            .build(), ProcessType.VIDEO_SEPARATION, subProcesses
                    )
                }
                // The V1 audio chain has three steps: convert the input to raw PCM, denoise the
                // PCM with V1, then convert the result to MP3 in the processing directory.
                ProcessType.DENOISE_AUDIO_WITH_V1 -> {
                    val outputAudioFormat = AudioFormatMode.MP3
                    val inputAudioFormat = getExtension(model.inputTitle, false)
                    val outputName = AudioProcessFactory.getDenoiseOutputName(
                        removeExtension(model.inputTitle, outputAudioFormat.type)
                    )
                    val outputTitle = "$outputName.${outputAudioFormat.type}"
                    val outputPath = fileCreator.getProcessingPath(outputName, outputAudioFormat.type)
                    val outputDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    // The parent records the input's own extension as its input format and the MP3
                    // path as its output.
                    val processInfo = ProcessInfo.Builder()
                        .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                        .setInputAudioTitle(model.inputTitle)
                        .setInputAudioUri(model.inputUri)
                        .setInputMediaType(model.mediaType)
                        .setInputAudioPath(OutputPaths.formatInputPath(model.inputPath))
                        .setOutputTitle(outputTitle)
                        .setOutputPath(outputPath)
                        .setOutputDirectory(outputDirectory)
                        .setAvailableMLModels(model.availableMLModels)
                        .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                        .setOutputAudioFormat(outputAudioFormat)
                        .setInputAudioFormat(inputAudioFormat)
                        .build()
                    val subProcesses = ArrayList<Process?>()
                    val duration = AudioProcessFactory.unboxOrZero(model.duration)
                    val inputPath = OutputPaths.formatInputPath(model.inputPath)
                    val pcmFormat = AudioFormatMode.PCM
                    // Both temp names are fixed, so every V1 chain writes to the same two PCM
                    // paths in the processing directory.
                    val pcmPath = fileCreator.getProcessingPath("temp_convert_to_pcm_v1", pcmFormat.type)
                    val denoisedPcmPath = fileCreator.getProcessingPath("temp_denoise_v1", pcmFormat.type)
                    val tempDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    // Step 1 writes temp_convert_to_pcm_v1.pcm, declaring the input format as the
                    // title's extension.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                                .setInputMediaType(model.mediaType)
                                .setOriginalInputTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputAudioUri(model.inputUri)
                                .setInputAudioTitle(model.inputTitle)
                                .setInputDurationInMillis(duration)
                                .setInputAudioPath(inputPath)
                                .setOutputTitle("temp_convert_to_pcm_v1." + pcmFormat.type)
                                .setOutputPath(pcmPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(pcmFormat)
                                .setInputAudioFormat(inputAudioFormat)
                                .build(), ProcessorType.AUDIO_CONVERTER
                        )
                    )
                    // Step 2 reads step 1's PCM file, which is why pcmPath shows up as one step's
                    // output and the next step's input.
                    val denoiseBuilder = ProcessInfo.Builder()
                        .setProcessorType(ProcessorType.DENOISE_WITH_V1)
                        .setOriginalInputTitle(model.inputTitle)
                        .setInputAudioTitle("temp_convert_to_pcm_v1." + pcmFormat.type)
                        .setInputAudioPath(pcmPath)
                    val inputSize = if (model.size == null) 0L else model.size!!
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            denoiseBuilder
                                .setInputAudioSize(inputSize)
                                .setInputMediaType(model.mediaType)
                                .setFileInfo(model.fileInfo)
                                .setInputDurationInMillis(duration)
                                .setOutputTitle("temp_denoise_v1." + pcmFormat.type)
                                .setOutputPath(denoisedPcmPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(pcmFormat)
                                .setInputAudioFormat(pcmFormat.type)
                                .build(), ProcessorType.DENOISE_WITH_V1
                        )
                    )
                    // Step 3 reads the denoised PCM and writes "<denoise name>.mp3". Its input
                    // title is set twice, and the second value, the temp PCM title, is the one
                    // kept.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                                .setInputMediaType(model.mediaType)
                                .setOriginalInputTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputAudioUri(model.inputUri)
                                .setInputAudioTitle(model.inputTitle)
                                .setInputAudioTitle("temp_denoise_v1." + pcmFormat.type)
                                .setInputAudioPath(denoisedPcmPath)
                                .setInputDurationInMillis(duration)
                                .setOutputTitle(outputTitle)
                                .setOutputPath(outputPath)
                                .setOutputDirectory(outputDirectory)
                                .setOutputAudioFormat(outputAudioFormat)
                                .setInputAudioFormat(pcmFormat.type)
                                .build(), ProcessorType.AUDIO_CONVERTER
                        )
                    )
                    mProcess = AudioProcessFactory.buildProcess(processInfo, ProcessType.DENOISE_AUDIO_WITH_V1, subProcesses)
                }
                // The V1 video chain extracts the audio straight to PCM, denoises it with V1 and
                // converts it to MP3. The parent pairs the video title with that MP3 output path.
                ProcessType.DENOISE_VIDEO_WITH_V1 -> {
                    val videoFormatMode = getExtension(model.inputTitle, false).getAndroidM4VVideoFormatMode()
                    val outputName = AudioProcessFactory.getDenoiseOutputName(
                        removeExtension(model.inputTitle, videoFormatMode.type)
                    )
                    val videoOutputTitle = "$outputName.${videoFormatMode.type}"
                    val outputAudioFormat = AudioFormatMode.MP3
                    val outputAudioPath = fileCreator.getProcessingPath(outputName, outputAudioFormat.type)
                    val outputDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    val pcmFormat = AudioFormatMode.PCM
                    val pcmPath = fileCreator.getProcessingPath("temp_convert_to_pcm_v1", pcmFormat.type)
                    val duration = AudioProcessFactory.unboxOrZero(model.duration)
                    val subProcesses = ArrayList<Process?>()
                    val tempDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    val inputVideoPath = OutputPaths.formatInputPath(model.inputPath)
                    val pcmTitle = "temp_convert_to_pcm_v1." + pcmFormat.type
                    val denoisedPcmTitle = "temp_denoise_v1." + pcmFormat.type
                    val denoisedPcmPath = fileCreator.getProcessingPath("temp_denoise_v1", pcmFormat.type)
                    val outputAudioTitle = "$outputName.${outputAudioFormat.type}"
                    // The extractor writes PCM directly, so this chain has no separate step that
                    // converts to PCM.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_EXTRACTOR)
                                .setInputVideoFormat(videoFormatMode.name)
                                .setInputVideoUri(model.inputUri)
                                .setInputVideoPath(inputVideoPath)
                                .setInputMediaType(model.mediaType)
                                .setInputVideoTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputDurationInMillis(duration)
                                .setOutputTitle(pcmTitle)
                                .setOutputPath(pcmPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(pcmFormat)
                                .setOutputVideoFormat(videoFormatMode)
                                .build(), ProcessorType.AUDIO_EXTRACTOR
                        )
                    )
                    val denoiseBuilder = ProcessInfo.Builder()
                        .setProcessorType(ProcessorType.DENOISE_WITH_V1)
                        .setOriginalInputTitle(model.inputTitle)
                        .setInputAudioTitle(pcmTitle)
                        .setInputAudioPath(pcmPath)
                        .setInputDurationInMillis(duration)
                    val inputSize = if (model.size == null) 0L else model.size!!
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            denoiseBuilder
                                .setInputVideoSize(inputSize)
                                .setInputMediaType(model.mediaType)
                                .setFileInfo(model.fileInfo)
                                .setOutputTitle(denoisedPcmTitle)
                                .setOutputPath(denoisedPcmPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(pcmFormat)
                                .setOutputVideoFormat(videoFormatMode)
                                .build(), ProcessorType.DENOISE_WITH_V1
                        )
                    )
                    // This converter writes the final MP3 into the processing directory, which is
                    // the same directory tempDirectory and outputDirectory both resolve from.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                                .setInputVideoFormat(videoFormatMode.name)
                                .setInputVideoUri(model.inputUri)
                                .setInputAudioPath(denoisedPcmPath)
                                .setInputMediaType(model.mediaType)
                                .setInputVideoTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputDurationInMillis(duration)
                                .setOutputTitle(outputAudioTitle)
                                .setOutputPath(outputAudioPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(outputAudioFormat)
                                .setOutputVideoFormat(videoFormatMode)
                                .build(), ProcessorType.AUDIO_CONVERTER
                        )
                    )
                    // The parent's extracted-audio path is the temp PCM file, while its output
                    // path is the MP3, and its title uses the video extension.
                    mProcess = AudioProcessFactory.buildProcess(
                        ProcessInfo.Builder()
                            .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                            .setInputVideoTitle(model.inputTitle)
                            .setInputVideoUri(model.inputUri)
                            .setInputVideoPath(OutputPaths.formatInputPath(model.inputPath))
                            .setOutputTitle(videoOutputTitle)
                            .setInputMediaType(model.mediaType)
                            .setExtractedAudioPath(pcmPath)
                            .setOutputPath(outputAudioPath)
                            .setAvailableMLModels(model.availableMLModels)
                            .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                            .setOutputDirectory(outputDirectory)
                            .setOutputVideoFormat(videoFormatMode)
                            .build(), ProcessType.DENOISE_VIDEO_WITH_V1, subProcesses
                    )
                }
                // Runs denoising again on an existing input, in a single RE_DENOISE step that
                // writes "<denoise name>.mp3" in the processing directory.
                ProcessType.RE_DENOISE -> {
                    val inputTitle = model.inputTitle
                    val outputAudioFormat = AudioFormatMode.MP3
                    val outputPath = fileCreator.getProcessingPath(
                        AudioProcessFactory.getDenoiseOutputName(removeExtension(inputTitle, outputAudioFormat.type)),
                        outputAudioFormat.type
                    )
                    // Only this parent carries the selected noise-reduction model id, and it
                    // reuses the model's extracted-audio path as given.
                    val processInfo = ProcessInfo.Builder()
                        .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                        .setOriginalInputTitle(model.inputTitle)
                        .setInputAudioPath(model.inputPath)
                        .setExtractedAudioPath(model.extractedAudioPath)
                        .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                        .setSelectedNoiseReductionModelId(model.selectedAudioProcessingModelId)
                        .setInputMediaType(model.mediaType)
                        .setAvailableMLModels(model.availableMLModels)
                        .setOutputPath(outputPath)
                        .build()
                    val subProcesses = ArrayList<Process?>()
                    // The step takes model.inputPath as it stands, without quoting or
                    // formatInputPath.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.RE_DENOISE)
                                .setInputAudioPath(model.inputPath)
                                .setInputMediaType(model.mediaType)
                                .setOriginalInputTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setOutputPath(outputPath)
                                .build(), ProcessorType.RE_DENOISE
                        )
                    )
                    mProcess = AudioProcessFactory.buildProcess(processInfo, ProcessType.RE_DENOISE, subProcesses)
                }
                // The V2 audio chain follows the V1 shape, but with WAV temp files and the V2
                // denoiser: input to WAV, denoise to WAV, then WAV to MP3.
                ProcessType.DENOISE_AUDIO_WITH_V2 -> {
                    val outputAudioFormat = AudioFormatMode.MP3
                    val inputAudioFormat = getExtension(model.inputTitle, false)
                    val outputName = AudioProcessFactory.getDenoiseOutputName(
                        removeExtension(model.inputTitle, outputAudioFormat.type)
                    )
                    val outputTitle = "$outputName.${outputAudioFormat.type}"
                    val outputPath = fileCreator.getProcessingPath(outputName, outputAudioFormat.type)
                    val outputDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    val processInfo = ProcessInfo.Builder()
                        .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                        .setInputAudioTitle(model.inputTitle)
                        .setInputAudioUri(model.inputUri)
                        .setInputMediaType(model.mediaType)
                        .setInputAudioPath(OutputPaths.formatInputPath(model.inputPath))
                        .setOutputTitle(outputTitle)
                        .setOutputPath(outputPath)
                        .setOutputDirectory(outputDirectory)
                        .setAvailableMLModels(model.availableMLModels)
                        .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                        .setOutputAudioFormat(outputAudioFormat)
                        .setInputAudioFormat(inputAudioFormat)
                        .build()
                    val subProcesses = ArrayList<Process?>()
                    val duration = AudioProcessFactory.unboxOrZero(model.duration)
                    val inputPath = OutputPaths.formatInputPath(model.inputPath)
                    val wavFormat = AudioFormatMode.WAV
                    // Both V2 temp names are fixed and differ from the V1 names, so the V1 and V2
                    // chains never share temp paths.
                    val wavPath = fileCreator.getProcessingPath("temp_convert_to_wav_v2", wavFormat.type)
                    val denoisedWavPath = fileCreator.getProcessingPath("temp_denoise_v2", wavFormat.type)
                    val tempDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    // Step 1 converts the input, whose format is taken from the title's extension,
                    // into temp_convert_to_wav_v2.wav.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                                .setInputMediaType(model.mediaType)
                                .setOriginalInputTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputAudioUri(model.inputUri)
                                .setInputAudioTitle(model.inputTitle)
                                .setInputDurationInMillis(duration)
                                .setInputAudioPath(inputPath)
                                .setOutputTitle("temp_convert_to_wav_v2." + wavFormat.type)
                                .setOutputPath(wavPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(wavFormat)
                                .setInputAudioFormat(inputAudioFormat)
                                .build(), ProcessorType.AUDIO_CONVERTER
                        )
                    )
                    // Step 2 reads wavPath, which is step 1's output, and writes
                    // temp_denoise_v2.wav.
                    val denoiseBuilder = ProcessInfo.Builder()
                        .setProcessorType(ProcessorType.DENOISE_WITH_V2)
                        .setOriginalInputTitle(model.inputTitle)
                        .setInputAudioTitle("temp_convert_to_wav_v2." + wavFormat.type)
                        .setInputAudioPath(wavPath)
                    val inputSize = if (model.size == null) 0L else model.size!!
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            denoiseBuilder
                                .setInputAudioSize(inputSize)
                                .setInputMediaType(model.mediaType)
                                .setFileInfo(model.fileInfo)
                                .setInputDurationInMillis(duration)
                                .setOutputTitle("temp_denoise_v2." + wavFormat.type)
                                .setOutputPath(denoisedWavPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(wavFormat)
                                .setInputAudioFormat(wavFormat.type)
                                .build(), ProcessorType.DENOISE_WITH_V2
                        )
                    )
                    // Step 3 reads the denoised WAV and writes the final MP3. As in V1, the second
                    // input-title setter overrides the first.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                                .setInputMediaType(model.mediaType)
                                .setOriginalInputTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputAudioUri(model.inputUri)
                                .setInputAudioTitle(model.inputTitle)
                                .setInputAudioTitle("temp_denoise_v2." + wavFormat.type)
                                .setInputAudioPath(denoisedWavPath)
                                .setInputDurationInMillis(duration)
                                .setOutputTitle(outputTitle)
                                .setOutputPath(outputPath)
                                .setOutputDirectory(outputDirectory)
                                .setOutputAudioFormat(outputAudioFormat)
                                .setInputAudioFormat(wavFormat.type)
                                .build(), ProcessorType.AUDIO_CONVERTER
                        )
                    )
                    mProcess = AudioProcessFactory.buildProcess(processInfo, ProcessType.DENOISE_AUDIO_WITH_V2, subProcesses)
                }
                // The V2 video chain extracts audio straight to WAV, denoises it with V2 and
                // converts it to MP3, in the same order as the V1 video branch.
                ProcessType.DENOISE_VIDEO_WITH_V2 -> {
                    val videoFormatMode = getExtension(model.inputTitle, false).getAndroidM4VVideoFormatMode()
                    val outputName = AudioProcessFactory.getDenoiseOutputName(
                        removeExtension(model.inputTitle, videoFormatMode.type)
                    )
                    val videoOutputTitle = "$outputName.${videoFormatMode.type}"
                    val outputAudioFormat = AudioFormatMode.MP3
                    val outputAudioPath = fileCreator.getProcessingPath(outputName, outputAudioFormat.type)
                    val outputDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    val wavFormat = AudioFormatMode.WAV
                    val wavPath = fileCreator.getProcessingPath("temp_convert_to_wav_v2", wavFormat.type)
                    val duration = AudioProcessFactory.unboxOrZero(model.duration)
                    val subProcesses = ArrayList<Process?>()
                    val tempDirectory = OutputPaths.getProcessingDirectory(fileCreator)
                    val inputVideoPath = OutputPaths.formatInputPath(model.inputPath)
                    val wavTitle = "temp_convert_to_wav_v2." + wavFormat.type
                    val denoisedWavTitle = "temp_denoise_v2." + wavFormat.type
                    val denoisedWavPath = fileCreator.getProcessingPath("temp_denoise_v2", wavFormat.type)
                    val outputAudioTitle = "$outputName.${outputAudioFormat.type}"
                    // The extractor's output format is WAV, so the V2 denoiser gets its WAV input
                    // without an extra conversion step.
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_EXTRACTOR)
                                .setInputVideoFormat(videoFormatMode.name)
                                .setInputVideoUri(model.inputUri)
                                .setInputVideoPath(inputVideoPath)
                                .setInputMediaType(model.mediaType)
                                .setInputVideoTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputDurationInMillis(duration)
                                .setOutputTitle(wavTitle)
                                .setOutputPath(wavPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(wavFormat)
                                .setOutputVideoFormat(videoFormatMode)
                                .build(), ProcessorType.AUDIO_EXTRACTOR
                        )
                    )
                    val denoiseBuilder = ProcessInfo.Builder()
                        .setProcessorType(ProcessorType.DENOISE_WITH_V2)
                        .setOriginalInputTitle(model.inputTitle)
                        .setInputAudioTitle(wavTitle)
                        .setInputAudioPath(wavPath)
                        .setInputDurationInMillis(duration)
                    val inputSize = if (model.size == null) 0L else model.size!!
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            denoiseBuilder
                                .setInputVideoSize(inputSize)
                                .setInputMediaType(model.mediaType)
                                .setFileInfo(model.fileInfo)
                                .setOutputTitle(denoisedWavTitle)
                                .setOutputPath(denoisedWavPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(wavFormat)
                                .setOutputVideoFormat(videoFormatMode)
                                .build(), ProcessorType.DENOISE_WITH_V2
                        )
                    )
                    subProcesses.add(
                        AudioProcessFactory.buildProcessorProcess(
                            ProcessInfo.Builder()
                                .setProcessorType(ProcessorType.AUDIO_CONVERTER)
                                .setInputVideoFormat(videoFormatMode.name)
                                .setInputVideoUri(model.inputUri)
                                .setInputAudioPath(denoisedWavPath)
                                .setInputMediaType(model.mediaType)
                                .setInputVideoTitle(model.inputTitle)
                                .setFileInfo(model.fileInfo)
                                .setInputDurationInMillis(duration)
                                .setOutputTitle(outputAudioTitle)
                                .setOutputPath(outputAudioPath)
                                .setOutputDirectory(tempDirectory)
                                .setOutputAudioFormat(outputAudioFormat)
                                .setOutputVideoFormat(videoFormatMode)
                                .build(), ProcessorType.AUDIO_CONVERTER
                        )
                    )
                    // The parent's extracted-audio path is the temp WAV, and its output path is
                    // the MP3, under the video-type title.
                    mProcess = AudioProcessFactory.buildProcess(
                        ProcessInfo.Builder()
                            .setAudioCodecFormFileInfo(model.audioCodecFormFileInfo)
                            .setInputVideoTitle(model.inputTitle)
                            .setInputVideoUri(model.inputUri)
                            .setExtractedAudioPath(wavPath)
                            .setInputVideoPath(OutputPaths.formatInputPath(model.inputPath))
                            .setOutputTitle(videoOutputTitle)
                            .setInputMediaType(model.mediaType)
                            .setOutputPath(outputAudioPath)
                            .setAvailableMLModels(model.availableMLModels)
                            .setNoiseReductionInfoModels(model.audioProcessingInfoModels)
                            .setOutputDirectory(outputDirectory)
                            .setOutputVideoFormat(videoFormatMode)
                            .build(), ProcessType.DENOISE_VIDEO_WITH_V2, subProcesses
                    )
                }
            }
            // This returns the Process built by the matching branch, or null when no branch
            // handled processType.
            return mProcess
        }

    }
}
