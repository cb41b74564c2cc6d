/*
 * Describes, as serializable data, what the compression job manager offers: profiles, per-option
 * value lists with defaults, and suggested resolutions, frame rates, quality levels, target sizes
 * and bitrates, plus tips. CompressionDefaults holds the suggested lists. ProfileLabels turns a
 * profile enum into a display label.
 */
package app.compression

import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import java.util.Locale
import kotlinx.serialization.Serializable

/** What the IVA job manager can compress with: its profiles, output options and suggested values. */
@Serializable
data class CompressionCapabilities(
    val profiles: List<ProfileOption>,
    val rules: OutputOptions,
    val resolutions: List<String>,
    val frameRates: List<Int>,
    val qualityLevels: List<String>,
    val targetSizesMb: List<Int>,
    val bitratesKbps: List<Int>,
    val tips: List<String>,
    // The engine always re-encodes with -map_metadata 0, so the source's metadata is not kept.
    val preserveMetadata: Boolean = false,
)

/** The values one option takes, and its default. */
@Serializable
data class OptionList(val values: List<String>, val defaultValue: String)

/**
 * Each of the four output settings is an OptionList, so every setting carries both its allowed
 * values and its default.
 */
@Serializable
data class OutputOptions(
    val videoCodec: OptionList,
    val outputFormat: OptionList,
    val audioChannel: OptionList,
    val compressionSpeed: OptionList,
)

/** The suggested values of the job manager's settings. */
object CompressionDefaults {
    val DEFAULT_PROFILE = CompressionTargetProfile.MEDIUM
    /**
     * Resolutions and frame rates run highest first, while target sizes and bitrates run lowest
     * first.
     */
    val RESOLUTIONS = listOf("2160p", "1440p", "1080p", "720p", "480p", "360p")
    val FRAME_RATES = listOf(60, 30, 24, 15)
    val QUALITY_LEVELS = listOf("low", "medium", "high")
    // The destinations' caps: WhatsApp 16, Gmail 25, Outlook 10, Gmax 50.
    val TARGET_SIZES_MB = listOf(10, 16, 25, 50)
    val BITRATES_KBPS = listOf(500, 1000, 2000, 4000, 8000)
    val TIPS = listOf(
        "A source is never upscaled: a resolution at or above the source height keeps the source size.",
        "TARGET_SIZE needs fitToSize.fixedSizeMb; the output lands near that size.",
    )
}

/** A profile's name as shown to the user: "MEDIUM_HIGH_QUALITY" gives "Medium high quality". */
object ProfileLabels {
    /**
     * For example, LOW gives "Low". A null locale uses Locale.US for both case changes, so the
     * result doesn't depend on the device locale, such as the Turkish dotless i.
     */
    fun label(profile: CompressionTargetProfile, locale: Locale?): String =
        profile.name.lowercase(locale ?: Locale.US).replace('_', ' ').replaceFirstChar { it.uppercase(locale ?: Locale.US) }
}
