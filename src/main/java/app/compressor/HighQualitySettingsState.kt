/*
 * Holds the high-quality settings state: the chosen preset, size strings for the small, medium and
 * large presets, the custom section's resolution, frame rate and quality choices with their
 * dropdown lists, and the HD flag and file labels. The value is immutable, so each change yields a
 * new instance, here through the companion copy, which applies a bit mask to the first fifteen
 * fields and always keeps the rest from the earlier state.
 */
package app.compressor

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset

/**
 * Defaults describe the medium preset with original frame rate and quality: frame rate progress
 * and quality percent start at 100 with the keep-original flags true, and both option lists start
 * empty.
 */
data class HighQualitySettingsState(
    val selectedPreset: HighQualityPreset = HighQualityPreset.MEDIUM,
    val isCustomExpanded: Boolean = false,
    val smallResolutionString: String = "120 x 213",
    val mediumResolutionString: String = "180 x 320",
    val largeResolutionString: String = "360 x 640",
    val customResolutionString: String = "",
    val resolutionOptions: List<ResolutionOption> = emptyList(),
    @JvmField val isResolutionDropdownExpanded: Boolean = false,
    val customFrameRateProgress: Float = 100f,
    val customKeepOriginalFrameRate: Boolean = true,
    val customFrameRateString: String = "Original",
    val customQuality: CustomQuality = CustomQuality.MEDIUM,
    val frameRateOptions: List<FrameRateOption> = emptyList(),
    @JvmField val isFrameRateDropdownExpanded: Boolean = false,
    val isHdMode: Boolean = false,
    val selectedResolution: String = "Original",
    val qualityPercent: Float = 100f,
    val isOriginalQuality: Boolean = true,
    val selectedFrameRate: String = "Original",
    val smallFileLabel: String = "",
    val mediumFileLabel: String = "",
    val highQualityFileLabel: String = "",
) {
    /**
     * selectedResolution, qualityPercent, isOriginalQuality, selectedFrameRate and the three file
     * labels lie past bit 14, so this copy never changes them.
     */
    companion object {
        /** The compiled form of copy with defaults that ProfileScreenActions calls: a clear bit n of [mask] takes field n (0-14) from its argument. */
        @JvmStatic
        fun copy(
            s: HighQualitySettingsState, preset: HighQualityPreset?, customExpanded: Boolean, small: String?, medium: String?,
            large: String?, custom: String?, resolutionOptions: List<ResolutionOption>?, resolutionExpanded: Boolean,
            frameRateProgress: Float, keepOriginalFrameRate: Boolean, frameRateString: String?, quality: CustomQuality?,
            frameRateOptions: List<FrameRateOption>?, frameRateExpanded: Boolean, hd: Boolean, mask: Int,
        ): HighQualitySettingsState {
            // True when the bit is clear, so a set bit keeps the value from s, and bits above 14
            // are ignored.
            fun set(bit: Int) = mask and (1 shl bit) == 0
            // Each nullable reference argument is unwrapped with !! only when its bit is clear, so
            // null is accepted for kept fields but throws NullPointerException for replaced ones.
            // Example: mask 32765 (0x7FFF with bit 1 cleared) replaces only isCustomExpanded, and
            // every other argument may be null.
            return s.copy(
                selectedPreset = if (set(0)) preset!! else s.selectedPreset,
                isCustomExpanded = if (set(1)) customExpanded else s.isCustomExpanded,
                smallResolutionString = if (set(2)) small!! else s.smallResolutionString,
                mediumResolutionString = if (set(3)) medium!! else s.mediumResolutionString,
                largeResolutionString = if (set(4)) large!! else s.largeResolutionString,
                customResolutionString = if (set(5)) custom!! else s.customResolutionString,
                resolutionOptions = if (set(6)) resolutionOptions!! else s.resolutionOptions,
                isResolutionDropdownExpanded = if (set(7)) resolutionExpanded else s.isResolutionDropdownExpanded,
                customFrameRateProgress = if (set(8)) frameRateProgress else s.customFrameRateProgress,
                customKeepOriginalFrameRate = if (set(9)) keepOriginalFrameRate else s.customKeepOriginalFrameRate,
                customFrameRateString = if (set(10)) frameRateString!! else s.customFrameRateString,
                customQuality = if (set(11)) quality!! else s.customQuality,
                frameRateOptions = if (set(12)) frameRateOptions!! else s.frameRateOptions,
                isFrameRateDropdownExpanded = if (set(13)) frameRateExpanded else s.isFrameRateDropdownExpanded,
                isHdMode = if (set(14)) hd else s.isHdMode,
            )
        }
    }
}
