/*
 * Describes one frame rate choice with its label and numeric fps.
 */
package app.compressor

data class FrameRateOption(
    val label: String,
    val fps: Double,
    val isOriginal: Boolean,
    val isSelected: Boolean,
)
