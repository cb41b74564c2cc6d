/*
 * Describes one selectable audio or subtitle stream, with optional codec and flags.
 */
package app.compressor

data class AudioSubtitleOption(
    val title: String,
    val streamLocation: String,
    val codec: String? = null,
    val isPro: Boolean = false,
    val isSelected: Boolean = false,
)
