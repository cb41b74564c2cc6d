/*
 * Holds the minimum, maximum and current text for an audio bitrate dialog.
 */
package app.compressor

data class AudioBitrateDialogParams(
    val min: Int,
    val max: Int,
    val current: String,
)
