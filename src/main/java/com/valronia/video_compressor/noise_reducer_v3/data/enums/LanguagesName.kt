/*
 * SYSTEM carries the word "system" instead of a language code, so it can be saved in the same
 * setting as the real languages.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

/**
 * App languages; [code] is the language code saved in prefs and matched against the device locale,
 * [itemName] the name the language list shows (each language in its own words).
 */
enum class LanguagesName(val code: String, val itemName: String) {
    SYSTEM("system", "System default"),
    ENGLISH("en", "English"),
    SPANISH("es", "Espa\u00f1ol"),
    PORTUGUESE("pt", "Portugu\u00eas")
}
