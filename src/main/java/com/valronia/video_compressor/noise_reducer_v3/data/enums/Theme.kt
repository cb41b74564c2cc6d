/*
 * Three theme choices with no fields of their own.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

/** The app theme the user picks: follow the system (AUTO), LIGHT or DARK; saved by its lower-cased name. */
enum class Theme {
    AUTO,
    LIGHT,
    DARK
}
