/*
 * Pairs each of two modes with a numeric value and a title string.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

enum class AppModeType(
    val value: Int,
    val title: String) {
    DEBUG(1, "test"),
    RELEASE(2, "production")
}
