/*
 * Immutable social-media compression settings, defaulting to a "15MB" text target and FASTER mode.
 */
package app.compressor

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode

data class SocialMediaSettingsState(
    val fitToSizeValue: String = "15MB",
    val selectedMode: SocialMediaMode = SocialMediaMode.FASTER,
) {
    /**
     * Returns the stored text unchanged, with no parsing.
     */
    val targetSize: String get() = fitToSizeValue
}
