/*
 * Gives the settings screen's events and states their own names as aliases of shared types, and
 * adds the screen's own events and the track option row.
 */
package app.compressor

/** One-shot events of the compression settings screen. */
typealias ProfileScreenUiEvent = UiEvent

/** Asks for the premium dialog for a locked feature. */
typealias ShowPremiumDialog = ShowPurchaseDialog

/**
 * ShowError is the same type as ShowWarningDialog, so a when branch on either one matches both.
 */
typealias ShowError = ShowWarningDialog

/** The picker handed over no file. */
typealias NoFileSelected = ExtractionFailed

/** One probed file of a batch as the thumbnail strip lists it. */
typealias BatchVideoItem = VideoThumbnailItem

/**
 * The alias adds no type, so a HighQualitySettingsState is accepted wherever HighQualityUiState is
 * asked for.
 */
typealias HighQualityUiState = HighQualitySettingsState

/** A file was taken out of the batch; [remaining] are left. */
data class ItemRemovedEvent(val remaining: Int) : UiEvent()

/** Opens the trim editor: 1 keeps the marked part, 2 cuts it out. */
data class OpenTrimmer(val type: Int?) : UiEvent()

/** One audio or subtitle stream the user can keep, or a special entry ("_none", "_all", "_default"). */
data class TrackOption(val label: String, val key: String, val language: String?, val isSelected: Boolean)
