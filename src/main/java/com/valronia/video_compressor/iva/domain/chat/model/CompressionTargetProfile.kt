/*
 * Lists nine target profiles, and because the enum is @Serializable, kotlinx.serialization encodes
 * each entry by its name by default.
 */
package com.valronia.video_compressor.iva.domain.chat.model

import kotlinx.serialization.Serializable

/** The named video target-quality profiles. */
@Serializable
enum class CompressionTargetProfile {
    SMALL, SMALL_HIGH_QUALITY, MEDIUM, MEDIUM_HIGH_QUALITY, LARGE, HIGH_QUALITY, TARGET_SIZE, LOSSY, CUSTOM;
}
