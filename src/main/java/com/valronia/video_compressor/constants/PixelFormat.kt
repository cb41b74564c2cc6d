/*
 * Each constant carries the exact text ffmpeg expects for -pix_fmt.
 */
package com.valronia.video_compressor.constants

/** ffmpeg -pix_fmt values. */
enum class PixelFormat(val pixelFormat: String) {
    YUV420P("yuv420p"),
    YUVJ420P("yuvj420p"),
    UNKNOWN("unknown")
}
