/*
 * Each constant carries the exact text ffmpeg expects for color range.
 */
package com.valronia.video_compressor.constants

/** ffmpeg -color_range values. */
enum class ColorRange(val colorRange: String) {
    TV("tv"),
    PC("pc"),
    UNKNOWN("unknown")
}
