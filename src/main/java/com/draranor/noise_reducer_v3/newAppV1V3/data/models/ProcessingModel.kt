/*
 * Holds the state of one media processing run in a single mutable, Serializable data class: input
 * and output titles, URIs and paths, the chosen model and formats, the processing info lists and a
 * flag for deducting balance with an offline model.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.VideoFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.AudioProcessingInfoModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.MLInfoModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import java.io.Serializable

/**
 * Every property has a default, so a no-argument constructor works and fields can be filled in
 * step by step. copy() is shallow, so the ArrayLists stay shared between copies. Duration defaults
 * to -1 and size to 0, not null, so readers must treat both as unset. For Java serialization to
 * succeed, every non-null referenced object must also be Serializable.
 */
data class ProcessingModel(
    var mediaType: MediaType = MediaType.VIDEO,
    var exportMediaType: MediaType = MediaType.VIDEO,
    var modelType: ModelType = ModelType.SEPARATION_MODEL,
    var outputFileType: OutputFileType = OutputFileType.DENOISE_AUDIO,
    var fileInfo: String? = null,
    var inputTitle: String? = null,
    var inputUri: String? = null,
    var inputPath: String? = null,
    var outputTitle: String? = null,
    var outputUri: String? = null,
    var outputPath: String? = null,
    var finalAudioPath: String? = null,
    var extractedAudioPath: String? = null,
    var duration: Long? = -1,
    var size: Long? = 0,
    var outputAudioFormat: AudioFormatMode? = null,
    var outputVideoFormat: VideoFormatMode? = null,
    var outputAudioProcessingInfoModels: ArrayList<OutputAudioProcessingInfoModel>? = null,
    var audioProcessingInfoModels: ArrayList<AudioProcessingInfoModel>? = null,
    var availableMLModels: ArrayList<MLInfoModel>? = null,
    var audioConversionModel: AudioConversionModel? = null,
    var selectedAudioProcessingModelId: Int? = null,
    var musicPath: String? = null,
    var shouldDeductBalanceForOfflineModel: Boolean? = true,
    var audioCodecFormFileInfo: AudioCodecMode = AudioCodecMode.LIBMP_3LAME
) : Serializable
