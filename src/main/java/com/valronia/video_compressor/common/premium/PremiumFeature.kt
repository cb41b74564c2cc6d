/*
 * Names four features as plain constants with no associated values or behavior.
 */
package com.valronia.video_compressor.common.premium

enum class PremiumFeature {
    COMPRESSION_SPEED,
    FORMAT,
    CODEC,
    COMPRESSION_PROFILE,
}
