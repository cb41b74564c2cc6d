/*
 * Auto, light or dark theme, each with a capitalized string value.
 */
package com.draranor.compose_rating_module.common.data.enums

enum class Theme(val value: String) {
    AUTO("Auto"),
    LIGHT("Light"),
    DARK("Dark")
}
