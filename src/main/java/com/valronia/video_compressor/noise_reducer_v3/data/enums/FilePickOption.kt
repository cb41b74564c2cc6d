/*
 * Five pickable options, each carrying a fixed displayName string, so AUDIO_CUTTER shows "Audio
 * Cutter".
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

enum class FilePickOption(val displayName: String) {
    NOISE_REDUCER_V1("Noise Reducer V1"),
    NOISE_REDUCER_V3("Noise Reducer V3"),
    MUSIC_SEPARATOR("Music Separator"),
    AUDIO_CUTTER("Audio Cutter"),
    AUDIO_CONVERTER("Audio Converter")
}
