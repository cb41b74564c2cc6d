package app.compressor

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.ProfileCategory

/**
 * Immutable screen state. Change it with copy() so that every field not mentioned keeps its
 * current value.
 */
data class ProfileScreenUiState(
    val selectedSpeed: String = "Normal",
    val isSpeedDropdownExpanded: Boolean = false,
    val selectedFormat: String = "Original",
    val isFormatDropdownExpanded: Boolean = false,
    val selectedCodec: String = "X264",
    val isCodecDropdownExpanded: Boolean = false,
    val isSpeedUnlocked: Boolean = false,
    val isFormatUnlocked: Boolean = false,
    val isCodecUnlocked: Boolean = false,
    val isProfileUnlocked: Boolean = false,
    val formatOptions: List<FormatOption> = emptyList(),
    val codecOptions: List<CodecOption> = emptyList(),
    val canChangeSpeed: Boolean = false,
    val canChangeFormat: Boolean = false,
    val canChangeCodec: Boolean = false,
    val hasPremiumAccess: Boolean = false,

    // Active category — High Quality is the default
    val selectedProfileCategory: ProfileCategory = ProfileCategory.HIGH_QUALITY,

    // Per-category settings states (all three always exist)
    val standardState: StandardSettingsState = StandardSettingsState(),
    val highQualityState: HighQualitySettingsState = HighQualitySettingsState(),
    val socialMediaState: SocialMediaSettingsState = SocialMediaSettingsState(),

    // UI state
    val showAudioSubtitleExpanded: Boolean = false,
    val isLoading: Boolean = true,
    val loadingMessage: String = "Extracting media info...",
    val showPreviewOption: Boolean = false,
    val showEstimatedSize: Boolean = false,
    val estimatedFileSizeMb: String = "N/A",

    // Batch compression mode
    val isBatchMode: Boolean = false,
    val videoThumbnails: List<VideoThumbnailItem> = emptyList(),
    val isLoadingMedia: Boolean = true,
    val trackState: TrackSelectionState = TrackSelectionState(),

    // Dialog states
    val dialogState: CustomDialogState = CustomDialogState(),
    val processingSettingsState: ProcessingSettingsState = ProcessingSettingsState(),
    val profileDialogState: ProfileDialogState = ProfileDialogState(),
    val sourceTitle: String = "",
    val isCompressing: Boolean = false,
) {
    // Read by the settings screen under the names it gives them.
    val showLoadingScreen: Boolean get() = isLoadingMedia
    val isVideoLoading: Boolean get() = isLoadingMedia
    val codecName: String get() = selectedCodec

    /** The estimated output size of the standard profile, once one is known. */
    val showStatusMessage: Boolean get() = isLoading && !isLoadingMedia
    val statusMessage: String get() = loadingMessage
}
