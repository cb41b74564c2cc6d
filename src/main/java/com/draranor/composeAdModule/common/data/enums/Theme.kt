/*
 * Light and dark themes, each carrying a capitalized name string.
 */
package com.draranor.composeAdModule.common.data.enums

enum class Theme(val type: String) {
    LIGHT("Light"),
    DARK("Dark")
}
