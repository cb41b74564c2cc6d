package app.compressor

/**
 * Progress values default to 60 and 95; null strings mean no lossy value has been chosen.
 */
data class StandardSettingsState(
    val isLossyExpanded: Boolean = false,
    @JvmField val bitrateProgress: Float = 60f,
    @JvmField val resolutionProgress: Float = 95f,
    val keepOriginalResolution: Boolean = false,
    val currentLossyResolutionString: String? = null,
    val currentLossyBitrateString: String? = null,
    // A size or bitrate typed into the resolution / bitrate prompt; 0 = follow the sliders.
    val customWidth: Int = 0,
    val customHeight: Int = 0,
    val customBitrate: Int = 0,
)
