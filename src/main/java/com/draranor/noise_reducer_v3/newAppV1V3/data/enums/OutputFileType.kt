/*
 * Nine kinds of output file, split by feature and by audio or video.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class OutputFileType {
    DENOISE_AUDIO,
    DENOISE_VIDEO,
    AUDIO_CUTTER,
    AUDIO_CONVERTER,
    RECORDER,
    VIDEO_VOCAL,
    VIDEO_MUSIC,
    AUDIO_VOCAL,
    AUDIO_MUSIC
}
