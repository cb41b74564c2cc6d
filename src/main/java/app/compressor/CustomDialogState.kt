/*
 * Describes which settings dialogs are open and the parameters an open dialog needs, as one
 * immutable value. Most dialogs pair a show flag with a nullable params object, while the
 * fixed-size and confirm dialogs have a flag only. The no-argument constructor gives the
 * all-closed state, and the companion copy rebuilds a state from a previous one plus a bit mask
 * choosing which of the first eleven fields to replace.
 */
package app.compressor

/**
 * The class does not check that a shown dialog has params, so a flag may be true while its params
 * field is null.
 */
data class CustomDialogState(
    val showResolutionDialog: Boolean,
    val resolutionDialogParams: ResolutionDialogParams?,
    val showBitrateDialog: Boolean,
    val bitrateDialogParams: BitrateDialogParams?,
    val showFixedSizeDialog: Boolean,
    val showFileNameDialog: Boolean,
    val fileNameDialogParams: FileNameDialogParams?,
    val showHqResolutionDialog: Boolean,
    val hqResolutionDialogParams: HqResolutionDialogParams?,
    val showHqFrameRateDialog: Boolean,
    // Always null; still part of equality, hashing and toString output.
    val hqFrameRateDialogParams: Any? = null,
    val showPercentDialog: Boolean,
    val percentDialogParams: PercentDialogParams?,
    val showConfirmDialog: Boolean = false,
) {
    /** Nothing shown. */
    constructor() : this(
        showResolutionDialog = false, resolutionDialogParams = null, showBitrateDialog = false,
        bitrateDialogParams = null, showFixedSizeDialog = false, showFileNameDialog = false,
        fileNameDialogParams = null, showHqResolutionDialog = false, hqResolutionDialogParams = null,
        showHqFrameRateDialog = false, showPercentDialog = false, percentDialogParams = null,
    )

    /**
     * showPercentDialog, percentDialogParams and showConfirmDialog lie past bit 10, so this copy
     * never changes them and always keeps them from s.
     */
    companion object {
        /** The compiled form of copy with defaults that ProfileScreenActions calls: a clear bit n of [mask] takes field n (0-10) from its argument. */
        @JvmStatic
        fun copy(
            s: CustomDialogState, showResolution: Boolean, resolution: ResolutionDialogParams?, showBitrate: Boolean,
            bitrate: BitrateDialogParams?, showFixedSize: Boolean, showFileName: Boolean, fileName: FileNameDialogParams?,
            showHqResolution: Boolean, hqResolution: HqResolutionDialogParams?, showHqFrameRate: Boolean, hqFrameRate: Any?, mask: Int,
        ): CustomDialogState {
            // True when the bit is clear, so a set bit keeps the value from s, and bits above 10
            // have no effect.
            fun set(bit: Int) = mask and (1 shl bit) == 0
            // Example: mask 2046 (0b11111111110) clears only bit 0, so only showResolutionDialog
            // changes and every other argument is ignored, while mask 0 replaces all eleven
            // fields.
            return s.copy(
                showResolutionDialog = if (set(0)) showResolution else s.showResolutionDialog,
                resolutionDialogParams = if (set(1)) resolution else s.resolutionDialogParams,
                showBitrateDialog = if (set(2)) showBitrate else s.showBitrateDialog,
                bitrateDialogParams = if (set(3)) bitrate else s.bitrateDialogParams,
                showFixedSizeDialog = if (set(4)) showFixedSize else s.showFixedSizeDialog,
                showFileNameDialog = if (set(5)) showFileName else s.showFileNameDialog,
                fileNameDialogParams = if (set(6)) fileName else s.fileNameDialogParams,
                showHqResolutionDialog = if (set(7)) showHqResolution else s.showHqResolutionDialog,
                hqResolutionDialogParams = if (set(8)) hqResolution else s.hqResolutionDialogParams,
                showHqFrameRateDialog = if (set(9)) showHqFrameRate else s.showHqFrameRateDialog,
                hqFrameRateDialogParams = if (set(10)) hqFrameRate else s.hqFrameRateDialogParams,
            )
        }
    }
}
