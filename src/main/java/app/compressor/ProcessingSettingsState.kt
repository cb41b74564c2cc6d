/*
 * Holds the processing options and the visibility of the settings sheet, bitrate dialog and
 * expandable sections as one immutable value; the defaults give the starting state, with the
 * original name kept, 100 percent audio bitrate and no streams.
 */
package app.compressor

data class ProcessingSettingsState(
    val useOriginalName: Boolean = true,
    val isHdQualityAudio: Boolean = false,
    val audioBitratePercentage: Int = 100,
    val audioBitrateKbps: String = "",
    val audioStreams: List<MediaStream> = emptyList(),
    val subtitleStreams: List<MediaStream> = emptyList(),
    val audioChannels: List<AudioChannel> = emptyList(),
    val showSettingsSheet: Boolean = false,
    val deleteAudio: Boolean = false,
    val isAudioExpanded: Boolean = false,
    val isSubtitleExpanded: Boolean = false,
    val isAudioChannelExpanded: Boolean = false,
    val showAudioBitrateDialog: Boolean = false,
    val audioBitrateDialogParams: AudioBitrateDialogParams? = null
)
