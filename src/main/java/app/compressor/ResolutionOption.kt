/*
 * Immutable resolution choice identified by its short side, flagged as original or selected.
 */
package app.compressor

data class ResolutionOption(
    val label: String,
    val shortSide: Int,
    val isOriginal: Boolean,
    val isSelected: Boolean,
)
