/*
 * Light and dark themes, each with a capitalized type string.
 */
package com.draranor.mediaPicker.data.enums

enum class Theme(val type: String) {
    LIGHT("Light"),
    DARK("Dark")
}
