/*
 * Four button sizing modes as constants: three fill variants and one wrap-content.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.models

enum class ButtonFrame {
    FILL_MAX_WIDTH,
    FILL_MAX_HEIGHT,
    FILL_MAX_SIZE,
    WRAP_CONTENT_SIZE
}
