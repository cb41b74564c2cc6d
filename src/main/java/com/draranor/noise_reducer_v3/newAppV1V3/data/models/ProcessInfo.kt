/*
 * Holds the full description of one media processing job: where the audio or video input lives,
 * with its title, format, size and duration, where the outputs go, which output formats and
 * processor apply, and the command, processing models and codec choices to use. Instances are made
 * by filling a Builder through chained setters and calling build(), which hands every builder
 * field to the private constructor in one step. The class is serializable with
 * kotlinx.serialization, so a job can be encoded as text and decoded later. Many properties stay
 * mutable after build, so later steps can fill in paths, titles or the command on the same object.
 * The input URIs, output formats and processor type are fixed at construction.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.VideoFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.AudioProcessingInfoModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.MLInfoModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ProcessInfo private constructor(
    var fileInfo: String?,
    val originalInputTitle: String?,
    // Audio Input Fields
    val inputAudioUri: String?,
    var inputAudioPath: String?,
    var inputAudioTitle: String?,
    var inputAudioFormat: String?,
    // Video Input Fields
    val inputVideoUri: String?,
    var inputVideoPath: String?,
    var inputVideoTitle: String?,
    var inputVideoFormat: String?,
    @SerialName("inputDuration")
    var inputDurationInMillis: Long,
    var inputAudioSize: Long,
    var inputVideoSize: Long,
    var inputMediaType: MediaType?,
    // Output Fields
    var outputTitle: String?,
    var outputPath: String?,
    var musicPath: String?,
    var extractedAudioPath: String?,
    var outputDirectory: String?,
    // Output Settings
    val outputAudioFormat: AudioFormatMode?,
    val outputVideoFormat: VideoFormatMode?,
    // Processing Fields
    val processorType: ProcessorType?,
    var command: ArrayList<String>?,
    var audioProcessingInfoModels: ArrayList<AudioProcessingInfoModel>?,
    var availableMLModels: ArrayList<MLInfoModel>? = null,
    var audioConversionModel: AudioConversionModel?,
    var selectedNoiseReductionModelId: Int?,
    var shouldUpdateOriginalAudioCodec: Boolean = false,
    var audioCodecFormFileInfo: AudioCodecMode = AudioCodecMode.LIBMP_3LAME
) {
    /**
     * Collects values in private fields, and each setter returns this builder through apply so
     * calls chain, e.g. Builder().setInputAudioPath(p).setOutputPath(o).build(). Any setter may be
     * skipped, and an unset field keeps the default declared here. Setters can be called in any
     * order and more than once, with the last call winning, and one builder can be built more than
     * once.
     */
    class Builder {
        private var originalInputTitle: String? = null
        private var processorType: ProcessorType? = null
        private var fileInfo: String? = null
        // Audio Input Fields
        private var inputAudioUri: String? = null
        private var inputAudioPath: String? = null
        private var inputAudioTitle: String? = null
        private var inputAudioFormat: String? = null
        /**
         * Sizes and duration default to 0L rather than null, so a ProcessInfo built without them
         * reports zero, and readers cannot tell an unset size from a real zero.
         */
        private var inputAudioSize: Long = 0L
        // Video Input Fields
        private var inputVideoUri: String? = null
        private var inputVideoPath: String? = null
        private var inputVideoTitle: String? = null
        private var inputVideoFormat: String? = null
        /**
         * Duration is kept in milliseconds, so an input lasting 2.5 seconds is stored as 2500L.
         */
        private var inputDurationInMillis: Long = 0L
        private var inputVideoSize: Long = 0L
        private var inputMediaType: MediaType? = null
        // Output Fields
        private var outputTitle: String? = null
        private var outputPath: String? = null
        private var musicPath: String? = null
        private var extractedAudioPath: String? = null
        private var outputDirectory: String? = null
        // Output Settings
        private var outputAudioFormat: AudioFormatMode? = null
        private var outputVideoFormat: VideoFormatMode? = null
        // Processing Fields
        private var command: ArrayList<String>? = null
        private var audioProcessingInfoModels: ArrayList<AudioProcessingInfoModel>? = null
        private var availableMLModels: ArrayList<MLInfoModel>? = null
        private var audioConversionModel: AudioConversionModel? = null
        private var selectedNoiseReductionModelId: Int? = null
        private var shouldUpdateOriginalAudioCodec: Boolean = false
        /**
         * LIBMP_3LAME matches the constructor default, so a built object and one decoded without
         * this field end up with the same codec.
         */
        private var audioCodecFormFileInfo: AudioCodecMode = AudioCodecMode.LIBMP_3LAME


        /**
         * This setter fills audioProcessingInfoModels, the only processing-model list besides
         * availableMLModels; the class has no separate noise reduction list.
         */
        fun setNoiseReductionInfoModels(noiseReductionInfoModels: ArrayList<AudioProcessingInfoModel>?) =
            apply { this.audioProcessingInfoModels = noiseReductionInfoModels }

        fun setFileInfo(fileInfo: String?) = apply { this.fileInfo = fileInfo }
        fun setOriginalInputTitle(originalInputTitle: String?) =
            apply { this.originalInputTitle = originalInputTitle }
        // Audio Input
        fun setInputAudioUri(inputAudioUri: String?) = apply { this.inputAudioUri = inputAudioUri }
        fun setInputAudioPath(inputPath: String?) = apply { this.inputAudioPath = inputPath }
        fun setInputAudioTitle(inputAudioTitle: String?) = apply { this.inputAudioTitle = inputAudioTitle }
        fun setInputAudioFormat(inputAudioFormat: String?) = apply { this.inputAudioFormat = inputAudioFormat }
        fun setInputAudioSize(inputAudioSize: Long) = apply { this.inputAudioSize = inputAudioSize }
        // Video Input
        fun setInputVideoUri(inputVideoUri: String?) = apply { this.inputVideoUri = inputVideoUri }
        fun setInputVideoPath(inputPath: String?) = apply { this.inputVideoPath = inputPath }
        fun setInputVideoTitle(inputVideoTitle: String?) = apply { this.inputVideoTitle = inputVideoTitle }
        fun setInputVideoFormat(inputVideoFormat: String?) =
            apply { this.inputVideoFormat = inputVideoFormat }

        fun setInputVideoSize(inputVideoSize: Long) = apply { this.inputVideoSize = inputVideoSize }
        fun setInputDurationInMillis(inputDurationInMillis: Long) =
            apply { this.inputDurationInMillis = inputDurationInMillis }

        /**
         * The parameter is non-null, but the field is nullable, so a builder that never calls this
         * setter leaves inputMediaType null in the result.
         */
        fun setInputMediaType(inputMediaType: MediaType) = apply { this.inputMediaType = inputMediaType }
        // Output
        fun setOutputTitle(outputTitle: String?) = apply { this.outputTitle = outputTitle }
        fun setOutputDirectory(outputDirectory: String?) =
            apply { this.outputDirectory = outputDirectory }

        fun setMusicPath(musicPath: String?) = apply { this.musicPath = musicPath }
        fun setExtractedAudioPath(extractedAudioPath: String?) =
            apply { this.extractedAudioPath = extractedAudioPath }

        fun setOutputPath(outputPath: String?) = apply { this.outputPath = outputPath }
        // Output Settings
        fun setOutputAudioFormat(outputFormat: AudioFormatMode?) =
            apply { this.outputAudioFormat = outputFormat }

        fun setOutputVideoFormat(outputFormat: VideoFormatMode?) =
            apply { this.outputVideoFormat = outputFormat }
        // Processing
        fun setProcessorType(processorType: ProcessorType?) =
            apply { this.processorType = processorType }

        fun setSelectedNoiseReductionModelId(selectedNoiseReductionModelId: Int?) =
            apply { this.selectedNoiseReductionModelId = selectedNoiseReductionModelId }

        /**
         * The list is stored by reference and not copied, so changes the caller makes to it after
         * this call also show up in any ProcessInfo built from this builder. The same holds for
         * the other ArrayList setters and for the AudioConversionModel.
         */
        fun setCommand(command: ArrayList<String>?) = apply { this.command = command }
        fun setAudioConversionModel(audioConversionModel: AudioConversionModel?) =
            apply { this.audioConversionModel = audioConversionModel }

        fun setAvailableMLModels(availableMLModels: ArrayList<MLInfoModel>?) =
            apply { this.availableMLModels = availableMLModels }

        fun setShouldUpdateOriginalAudioCodec(shouldUpdateOriginalAudioCodec: Boolean) =
            apply { this.shouldUpdateOriginalAudioCodec = shouldUpdateOriginalAudioCodec }

        fun setAudioCodecFormFileInfo(audioCodecFormFileInfo: AudioCodecMode) =
            apply { this.audioCodecFormFileInfo = audioCodecFormFileInfo }
        // Build
        fun build(): ProcessInfo {

            // Arguments are passed by name, so their order here need not follow the constructor,
            // and a new constructor parameter without a default will not compile until it is added
            // here. Each call returns a new ProcessInfo, but objects built from the same builder
            // share the same list and model instances.
            return ProcessInfo(
                fileInfo = fileInfo,
                originalInputTitle = originalInputTitle,
                inputAudioUri = inputAudioUri,
                inputAudioPath = inputAudioPath,
                inputAudioTitle = inputAudioTitle,
                inputAudioFormat = inputAudioFormat,
                inputVideoUri = inputVideoUri,
                inputVideoPath = inputVideoPath,
                inputVideoTitle = inputVideoTitle,
                inputVideoFormat = inputVideoFormat,
                inputDurationInMillis = inputDurationInMillis,
                inputVideoSize = inputVideoSize,
                inputAudioSize = inputAudioSize,
                inputMediaType = inputMediaType,
                outputTitle = outputTitle,
                outputPath = outputPath,
                musicPath = musicPath,
                extractedAudioPath = extractedAudioPath,
                outputDirectory = outputDirectory,
                outputAudioFormat = outputAudioFormat,
                outputVideoFormat = outputVideoFormat,
                processorType = processorType,
                command = command,
                audioProcessingInfoModels = audioProcessingInfoModels,
                availableMLModels = availableMLModels,
                audioConversionModel = audioConversionModel,
                selectedNoiseReductionModelId = selectedNoiseReductionModelId,
                shouldUpdateOriginalAudioCodec = shouldUpdateOriginalAudioCodec,
                audioCodecFormFileInfo= audioCodecFormFileInfo

            )
        }
    }
}
