/*
 * Constant names map to encoder preset names; NORMAL uses the encoder's medium preset.
 */
package com.valronia.video_compressor.constants

/** Encoder speed presets; preset is the x264/x265 preset name. */
enum class Preset(val preset: String) {
    NORMAL("medium"),
    FAST("fast"),
    VERYFAST("veryfast"),
    ULTRAFAST("ultrafast")
}
