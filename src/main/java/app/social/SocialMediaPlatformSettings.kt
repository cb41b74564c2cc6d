/*
 * Holds the fit-to-size form. The target size is kept as the text the user typed. The settings
 * state is immutable and setMode replaces it with a copy, and profile derives the compression
 * profile from the state's current mode.
 */
package app.social

import app.compressor.SocialMediaSettingsState
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode

/**
 * Fit-to-size: the target size in MB and the mode, slower (two-pass, exact bitrate) or faster (one
 * pass, scaled down).
 */
class SocialMediaPlatformSettings {

    /** The target size in MB, as typed. */
    @JvmField
    var targetSizeMb: String? = "15"

    @JvmField
    var state = SocialMediaSettingsState()

    /**
     * Any mode other than SLOWER maps to the lossy fixed-size profile.
     */
    val profile: CompressionProfile
        get() = if (state.selectedMode == SocialMediaMode.SLOWER) CompressionProfile.FIXED_SIZE_COMPRESSION
        else CompressionProfile.FIXED_SIZE_COMPRESSION_LOSSY

    fun setMode(mode: SocialMediaMode) {
        state = state.copy(selectedMode = mode)
    }
}
