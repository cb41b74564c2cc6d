/*
 * Maps channel layouts to channel counts, and toString returns the count, so STEREO gives "2".
 */
package com.valronia.video_compressor.constants

enum class AudioChannel(private val channelCount: String) {
    MONO("1"),
    STEREO("2"),
    TWO_ONE("3"),
    SURROUND_5_1("6"),
    SURROUND_7_1("8");

    override fun toString(): String = channelCount
}
