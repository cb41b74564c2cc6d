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
    @JvmField val standardState: StandardSettingsState = StandardSettingsState(),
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
    @JvmField val dialogState: CustomDialogState = CustomDialogState(),
    val processingSettingsState: ProcessingSettingsState = ProcessingSettingsState(),
    @JvmField val profileDialogState: ProfileDialogState = ProfileDialogState(),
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

    companion object {
        /**
         * The copy the settings screen's click handlers (ProfileScreenActions) call, in the
         * compiled form of a data-class copy with defaults: a clear bit n of [mask] takes the n-th
         * argument, a set bit keeps the current value. Bits 0-11 are the speed/format/codec fields
         * in this class's order, bit 14 the high-quality state, bit 24 the dialogs (argument 22),
         * bit 25 the saved-profile dialog (argument 23); the callers clear no other bit.
         */
        @JvmStatic
        fun copy(
            s: ProfileScreenUiState, speed: String?, speedExpanded: Boolean, format: String?, formatExpanded: Boolean,
            codec: String?, codecExpanded: Boolean, speedUnlocked: Boolean, formatUnlocked: Boolean, codecUnlocked: Boolean,
            profileUnlocked: Boolean, formatOptions: List<FormatOption>?, codecOptions: List<CodecOption>?, a12: Any?, a13: Any?,
            hq: HighQualitySettingsState?, a15: Any?, a16: Boolean, a17: Boolean, a18: Boolean, a19: Any?, a20: Boolean, a21: Any?,
            dialogs: CustomDialogState?, profileDialog: ProfileDialogState?, mask: Int,
        ): ProfileScreenUiState {
            fun set(bit: Int) = mask and (1 shl bit) == 0
            return s.copy(
                selectedSpeed = if (set(0)) speed!! else s.selectedSpeed,
                isSpeedDropdownExpanded = if (set(1)) speedExpanded else s.isSpeedDropdownExpanded,
                selectedFormat = if (set(2)) format!! else s.selectedFormat,
                isFormatDropdownExpanded = if (set(3)) formatExpanded else s.isFormatDropdownExpanded,
                selectedCodec = if (set(4)) codec!! else s.selectedCodec,
                isCodecDropdownExpanded = if (set(5)) codecExpanded else s.isCodecDropdownExpanded,
                isSpeedUnlocked = if (set(6)) speedUnlocked else s.isSpeedUnlocked,
                isFormatUnlocked = if (set(7)) formatUnlocked else s.isFormatUnlocked,
                isCodecUnlocked = if (set(8)) codecUnlocked else s.isCodecUnlocked,
                isProfileUnlocked = if (set(9)) profileUnlocked else s.isProfileUnlocked,
                formatOptions = if (set(10)) formatOptions!! else s.formatOptions,
                codecOptions = if (set(11)) codecOptions!! else s.codecOptions,
                highQualityState = if (set(14)) hq!! else s.highQualityState,
                dialogState = if (set(24)) dialogs!! else s.dialogState,
                profileDialogState = if (set(25)) profileDialog!! else s.profileDialogState,
            )
        }
    }
}
