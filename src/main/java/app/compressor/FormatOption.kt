/*
 * Describes one output format choice, with pro and original-format flags.
 */
package app.compressor

data class FormatOption(
    val name: String,
    val displayName: String,
    val isPro: Boolean,
    val isOriginal: Boolean,
)
