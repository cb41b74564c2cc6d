/*
 * Holds one compression request as a serializable value: a required target profile plus optional
 * overrides for size, bitrate, codec, format, trimming, audio, frame rate and output naming.
 */
package app.compression

import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import kotlinx.serialization.Serializable

/**
 * Every field except targetProfile defaults to null, so serialized input may omit any of them and
 * an omitted field decodes as null.
 */
@Serializable
data class CompressionSettings(
    val targetProfile: CompressionTargetProfile,
    val width: Int? = null,
    val height: Int? = null,
    val resolutionLabel: String? = null,
    val videoBitrateKbps: Int? = null,
    val audioBitratePercent: Int? = null,
    val codec: String? = null,
    val outputFormat: String? = null,
    val speedPreset: String? = null,
    val qualityLevel: String? = null,
    val fixedSizeMb: Int? = null,
    val resolutionPercent: Int? = null,
    val bitratePercent: Int? = null,
    val trimStartMs: Long? = null,
    val trimEndMs: Long? = null,
    val removeAudio: Boolean? = null,
    val audioChannel: String? = null,
    val highQualityAudio: Boolean? = null,
    val frameRate: Int? = null,
    val outputFileName: String? = null,
)
