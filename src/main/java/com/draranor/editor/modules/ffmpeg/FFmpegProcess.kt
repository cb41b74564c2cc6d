/*
 * FFmpeg operation kinds, each carrying a lowercase title string.
 */
package com.draranor.editor.modules.ffmpeg

enum class FFmpegProcess(val title: String) {
    REVERSE("reverse"),
    COMPRESSION("compression"),
    AUDIO_EXTRACT("audio_extract")
}
