/*
 * Ways a colour was chosen; kotlinx serialization encodes each by its name.
 */
package com.draranor.editor.data.enums

import kotlinx.serialization.Serializable

@Serializable
enum class ColorSelectionType {
    None,
    ColorPicker,
    ColorWheel,
    ColorAsset
}
