package app.compressor

/** A channel layout the audio settings offer (mono, stereo, 5.1...). */
data class AudioChannel(val label: String, val channels: String, val isSelected: Boolean)
