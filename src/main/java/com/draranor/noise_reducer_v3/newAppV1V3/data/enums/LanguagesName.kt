/*
 * Four choices; SYSTEM's code is a keyword rather than a language tag, and the rest are two-letter
 * tags.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

/** Languages of the noise-reducer module; [code] is saved in the module prefs. */
enum class LanguagesName(val code: String) {
    SYSTEM("system"),
    ENGLISH("en"),
    SPANISH("es"),
    PORTUGUESE("pt")
}
