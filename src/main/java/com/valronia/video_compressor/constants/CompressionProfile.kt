/*
 * Names the profiles a job can choose from; ProcessingInfo starts every job at MEDIUM_FILE. The
 * constants carry no values of their own.
 */
package com.valronia.video_compressor.constants

/** The compression profiles a job can run with. */
enum class CompressionProfile {
    SMALL_FILE,
    SMALL_HIGH_QUALITY_FILE,
    MEDIUM_FILE,
    MEDIUM_HIGH_QUALITY_FILE,
    LARGE_FILE,
    HIGH_QUALITY_FILE,
    FIXED_SIZE_COMPRESSION,
    FIXED_SIZE_COMPRESSION_LOSSY,
    LOSSY_COMPRESSION,
    CUSTOM,
    CUSTOM_RESOLUTION
}
