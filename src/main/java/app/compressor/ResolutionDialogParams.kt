/*
 * Holds width and height bounds plus current text values; description and suffix default to empty.
 */
package app.compressor

data class ResolutionDialogParams @JvmOverloads constructor(
    val minW: Int,
    val maxW: Int,
    val minH: Int,
    val maxH: Int,
    val currentW: String,
    val currentH: String,
    val description: String = "",
    val suffix: String = "",
)
