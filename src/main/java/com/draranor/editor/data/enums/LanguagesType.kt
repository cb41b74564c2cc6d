/*
 * Selectable languages, each with a display string. The empty companion object exists so that
 * extension functions can be declared on LanguagesType.Companion.
 */
package com.draranor.editor.data.enums

enum class LanguagesType(val value: String) {
    ENGLISH("English"),
    INDONESIAN("Indonesian"),
    GERMANY("Germany"),
    FRENCH("French"),
    PORTUGUESE("Portugese"),
    MEXICO("Mexico"),
    DEFAULT("Default");

    companion object
}
