/*
 * Each constant except SYSTEM carries its two-letter ISO 639-1 language code.
 */
package com.draranor.compose_rating_module.common.data.enums

/**
 * Languages of the rating module's texts; SYSTEM follows the device language.
 */
enum class LanguagesName(val code: String) {
    SYSTEM(""),
    ENGLISH("en"),
    SPANISH("es"),
    PORTUGUESE("pt")
}
