/*
 * Holds the saved-profile dialog's visibility, the profile's name, resolution, bitrate, frame
 * rate, format and codec, and the custom value prompt with its parameters. The static copy builds
 * a new state from an existing one and changes only the two dialog flags.
 */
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
) {
    /**
     * Every other argument of the static copy is ignored, so the profile fields and
     * customValueDialogParams always come from s. With mask 1, for example, visibility stays as in
     * s and showCustomValueDialog becomes customValueShown; with mask 0 both flags come from the
     * arguments.
     */
    companion object {
        /**
         * The compiled form of copy with defaults that ProfileScreenActions calls. Its arguments
         * follow another version of this state; only the two flags that sit at the same place here
         * are taken when their bit of [mask] is clear: bit 0 (the dialog shown) and bit 7 (its
         * custom value prompt).
         */
        @JvmStatic
        fun copy(
            s: ProfileDialogState, visible: Boolean, a1: Int, a2: Any?, a3: Any?, a4: Any?, a5: Any?, a6: Boolean,
            customValueShown: Boolean, a8: Boolean, a9: Boolean, a10: Boolean, a11: Boolean, a12: Any?, mask: Int,
        ): ProfileDialogState = s.copy(
            isProfileDialogVisible = if (mask and 1 == 0) visible else s.isProfileDialogVisible,
            showCustomValueDialog = if (mask and (1 shl 7) == 0) customValueShown else s.showCustomValueDialog,
        )
    }
}
