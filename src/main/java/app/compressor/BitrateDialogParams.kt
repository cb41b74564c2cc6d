/*
 * Holds the minimum, maximum and current text for a bitrate dialog.
 */
package app.compressor

data class BitrateDialogParams(
    val min: Int,
    val max: Int,
    val current: String,
)
