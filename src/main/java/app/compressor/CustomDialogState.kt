package app.compressor

/**
 * Each show flag sits beside a nullable params field, and nothing here ties them together. The
 * fixed-size dialog has no params at all. Every field except hqFrameRateDialogParams must be
 * passed explicitly.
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
}
