/*
 * Holds compression settings that GlobalSettingsSerializer reads and writes: four required
 * SettingOptions choices (video codec, output format, audio channel, compression speed) plus five
 * String fields. Each String field defaults to text describing the value it expects, and that text
 * is what stays in place when the key is absent.
 */
package app.compression

import kotlinx.serialization.Serializable

/**
 * Uses the hand-written GlobalSettingsSerializer, so a change to these fields or to their defaults
 * must be matched there.
 */
@Serializable(with = GlobalSettingsSerializer::class)
data class CodecRules(
    val videoCodec: SettingOptions,
    val outputFormat: SettingOptions,
    val videoBitrateKbps: String = "int kbps (optional; default source/profile bitrate)",
    val audioChannel: SettingOptions,
    val compressionSpeed: SettingOptions,
    val removeAudio: String = "bool (default false)",
    val audioBitratePercent: String = "5..150 (default 100)",
    val highQualityAudio: String = "bool (default false)",
    val output: String = "{ fileName: string base name, useOriginalFileName: bool } (engine adds extension and suffixes collisions)",
) {
    // Printed under the model's serial name.
    override fun toString(): String =
        "GlobalSettings(videoCodec=$videoCodec, outputFormat=$outputFormat, videoBitrateKbps=$videoBitrateKbps, " +
            "audioChannel=$audioChannel, compressionSpeed=$compressionSpeed, removeAudio=$removeAudio, " +
            "audioBitratePercent=$audioBitratePercent, highQualityAudio=$highQualityAudio, output=$output)"

    companion object
}
