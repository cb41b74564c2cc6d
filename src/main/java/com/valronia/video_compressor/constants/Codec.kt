/*
 * Each constant pairs a short label with the encoder name ffmpeg selects.
 */
package com.valronia.video_compressor.constants

/** Video codecs a job can encode with; codec is the label, encoder ffmpeg's encoder name. */
enum class Codec(val codec: String, val encoder: String) {
    X264("x264", "libx264"),
    X265("x265", "libx265")
}
