package app.compressor

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset

/**
 * The frame-rate defaults agree with each other: progress 100f, keep original true, and label
 * "Original". The custom resolution starts empty, and both option lists start empty. Those lists
 * are typed Any, so their elements get no type check.
 */
data class HighQualitySettingsState(
    val selectedPreset: HighQualityPreset = HighQualityPreset.MEDIUM,
    val isCustomExpanded: Boolean = false,
    val smallResolutionString: String = "120 x 213",
    val mediumResolutionString: String = "180 x 320",
    val largeResolutionString: String = "360 x 640",
    val customResolutionString: String = "",
    val resolutionOptions: List<ResolutionOption> = emptyList(),
    val isResolutionDropdownExpanded: Boolean = false,
    val customFrameRateProgress: Float = 100f,
    val customKeepOriginalFrameRate: Boolean = true,
    val customFrameRateString: String = "Original",
    val customQuality: CustomQuality = CustomQuality.MEDIUM,
    val frameRateOptions: List<FrameRateOption> = emptyList(),
    val isFrameRateDropdownExpanded: Boolean = false,
    val isHdMode: Boolean = false,
    val selectedResolution: String = "Original",
    val qualityPercent: Float = 100f,
    val isOriginalQuality: Boolean = true,
    val selectedFrameRate: String = "Original",
    val smallFileLabel: String = "",
    val mediumFileLabel: String = "",
    val highQualityFileLabel: String = "",
)
