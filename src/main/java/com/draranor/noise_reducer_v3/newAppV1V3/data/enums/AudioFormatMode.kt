/*
 * Audio formats coded 751 to 763 in declared order, each with a lowercase format string except
 * ORIGINAL, which carries "Original".
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class AudioFormatMode(val value: Int, val type: String) {
    ORIGINAL(751, "Original"),
    MP3(752,"mp3"),
    WAV(753,"wav"),
    AAC(754,"aac"),
    FLAC(755,"flac"),
    OGG(756,"ogg"),
    M4A(757,"m4a"),
    AC3(758,"ac3"),
    AMR(759,"amr"),
    OPUS(760,"opus"),
    M4B(761,"m4b"),
    MP4(762,"mp4"),
    PCM(763,"pcm")
}
