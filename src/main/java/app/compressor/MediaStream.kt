package app.compressor

/** An audio or subtitle stream as the audio and subtitle settings list it. */
data class MediaStream(val label: String, val location: String, val isSelected: Boolean)
