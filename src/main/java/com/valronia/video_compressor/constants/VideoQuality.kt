/*
 * ProcessingInfoBuilder turns these steps into constant rate factors 30, 26 and 22.
 */
package com.valronia.video_compressor.constants

/** Quality steps of the high-quality profiles. */
enum class VideoQuality {
    LOW,
    MEDIUM,
    HIGH
}
