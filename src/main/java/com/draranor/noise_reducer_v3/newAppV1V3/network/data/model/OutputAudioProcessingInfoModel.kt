/*
 * Bundles an MLInfoModel with output and final audio paths, a played flag and volumes defaulting
 * to 1.0, serialized only through java.io.Serializable.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import java.io.Serializable

data class OutputAudioProcessingInfoModel(
    var noiseReductionInfoId: Int?=null,
    var mlInfoModel: MLInfoModel? = null,
    var outputPath: String? = null,
    var finalAudioPath: String? = null,
    var isPlayed: Boolean = false,
    var volume: Double? = 1.0,
    var lastUsedVolume: Double? = 1.0,
    var isDownloaded: Boolean? = false
): Serializable
