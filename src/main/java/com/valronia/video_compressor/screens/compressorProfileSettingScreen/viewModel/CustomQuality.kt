/*
 * Custom quality levels, each mapped to the VideoQuality constant of the same name.
 */
package com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel

import com.valronia.video_compressor.constants.VideoQuality

enum class CustomQuality {
    LOW,
    MEDIUM,
    HIGH;

    /**
     * Exhaustive when: a new level fails to compile until it is mapped.
     */
    fun toVideoQuality(): VideoQuality {
        return when (this) {
            LOW -> VideoQuality.LOW
            MEDIUM -> VideoQuality.MEDIUM
            HIGH -> VideoQuality.HIGH
        }
    }
}
