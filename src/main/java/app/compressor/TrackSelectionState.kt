package app.compressor

/** The audio, subtitle and metadata choices of the compression settings screen. */
data class TrackSelectionState(
    val keepOriginalAudio: Boolean = true,
    val audioBitratePercent: Int = 100,
    val audioBitrateLabel: String = "",
    val audioTracks: List<TrackOption> = emptyList(),
    val subtitleTracks: List<TrackOption> = emptyList(),
    val metadataOptions: List<TrackOption> = emptyList(),
    val isTrackDialogVisible: Boolean = false,
)
