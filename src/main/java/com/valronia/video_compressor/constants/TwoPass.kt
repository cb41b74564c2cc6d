/*
 * Each constant holds the text passed to ffmpeg's -pass, 1 or 2.
 */
package com.valronia.video_compressor.constants

/** The pass of a two-pass (fit-to-size) encode; pass is the value given to ffmpeg's -pass. */
enum class TwoPass(val pass: String) {
    PASS_1("1"),
    PASS_2("2")
}
