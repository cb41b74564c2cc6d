/*
 * Six preview modes: original, noise-less, vocal, music and two enhanced ones.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class PreviewMode {
    ORIGINAL,
    NOISE_LESS,
    VOCAL,
    MUSIC,
    ENHANCED_V1,
    ENHANCED_V3,
}
