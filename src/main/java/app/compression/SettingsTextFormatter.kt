/*
 * Turns text containing internal profile and setting identifiers into readable wording.
 * humanizeSettingsText first swaps each profile enum name for its profileLabel text. It then swaps
 * each setting key, optionally prefixed by "settings.", for its phrase from settingKeys. Each pass
 * tries longer names before shorter ones.
 */
package app.compression

import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile

object SettingsTextFormatter {


    /**
     * Several keys share one phrase, such as speedPreset and compressionSpeed both becoming
     * "speed".
     */
    private val settingKeys = mapOf(
        "profile" to "profile",
        "targetProfile" to "profile",
        "resolutionLabel" to "resolution",
        "videoCodec" to "video codec",
        "videoBitrateKbps" to "video bitrate",
        "audioBitratePercent" to "audio bitrate",
        "outputFormat" to "format",
        "compressionSpeed" to "speed",
        "speedPreset" to "speed",
        "qualityLevel" to "quality level",
        "fitToSize" to "fit to size",
        "fixedSizeMb" to "target size",
        "resolutionPercent" to "resolution percent",
        "bitratePercent" to "bitrate percent",
        "trimStartMs" to "trim start",
        "trimEndMs" to "trim end",
        "removeAudio" to "remove audio",
        "audioChannel" to "audio channel",
        "highQualityAudio" to "high-quality audio",
        "frameRate" to "frame rate",
        "output" to "output",
        "fileName" to "file name",
        "useOriginalFileName" to "use original file name",
        "outputFileName" to "output name",
    )

    fun CompressionTargetProfile.profileLabel(sizeMb: Int? = null): String = when (this) {
        CompressionTargetProfile.SMALL -> "Small File"
        CompressionTargetProfile.SMALL_HIGH_QUALITY -> "Small File (High Quality)"
        CompressionTargetProfile.MEDIUM -> "Medium File"
        CompressionTargetProfile.MEDIUM_HIGH_QUALITY -> "Medium File (High Quality)"
        CompressionTargetProfile.LARGE -> "Large File"
        CompressionTargetProfile.HIGH_QUALITY -> "Large File (High Quality)"
        // With sizeMb 25 this gives "Fit to Size (~25 MB)"; humanizeSettingsText passes no size,
        // so for TARGET_SIZE it yields plain "Fit to Size".
        CompressionTargetProfile.TARGET_SIZE -> sizeMb?.let { "Fit to Size (~$it MB)" } ?: "Fit to Size"
        CompressionTargetProfile.LOSSY -> "Lossy Compression"
        CompressionTargetProfile.CUSTOM -> "Custom"
    }

    fun humanizeSettingsText(
        text: String,
    ): String {
        var result = text
        // Matching is case-sensitive and bounded by word boundaries, and underscores count as word
        // characters, so MEDIUM cannot match inside MEDIUM_HIGH_QUALITY.
        CompressionTargetProfile.entries
            .sortedByDescending { it.name.length }
            .forEach { profile ->
                result = result.replace(
                    regex = Regex("\\b${profile.name}\\b"),
                    replacement = profile.profileLabel(),
                )
            }
        // Word boundaries likewise stop "output" from matching inside "outputFormat"; the optional
        // prefix is consumed with the key, so "Set settings.speedPreset for MEDIUM" ends as "Set
        // speed for Medium File".
        settingKeys.entries
            .sortedByDescending { it.key.length }
            .forEach { (key, label) ->
                result = result.replace(
                    regex = Regex("\\b(?:settings\\.)?${key}\\b"),
                    replacement = label,
                )
            }
        return result
    }
}
