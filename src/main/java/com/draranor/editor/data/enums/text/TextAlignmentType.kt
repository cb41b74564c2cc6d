/*
 * Three text alignment choices, serialized by kotlinx.serialization under each constant's name.
 */
package com.draranor.editor.data.enums.text

import kotlinx.serialization.Serializable

@Serializable
enum class TextAlignmentType {
    LEFT,CENTER,RIGHT
}
