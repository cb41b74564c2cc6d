package app.compressor

/**
 * Progress values default to 60 and 95; null strings mean no lossy value has been chosen.
 */
data class StandardSettingsState(
    val isLossyExpanded: Boolean = false,
    val bitrateProgress: Float = 60f,
    val resolutionProgress: Float = 95f,
    val keepOriginalResolution: Boolean = false,
    val currentLossyResolutionString: String? = null,
    val currentLossyBitrateString: String? = null,
)
