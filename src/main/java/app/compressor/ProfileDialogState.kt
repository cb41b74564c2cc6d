package app.compressor

/** The saved-profile dialog of the settings screen and its custom value prompt. */
data class ProfileDialogState(
    val isProfileDialogVisible: Boolean = false,
    val name: String = "",
    val resolution: String = "",
    val bitrate: String = "",
    val frameRate: String = "",
    val format: String = "",
    val codec: String = "",
    val showCustomValueDialog: Boolean = false,
    val customValueDialogParams: BitrateDialogParams? = null,
)
