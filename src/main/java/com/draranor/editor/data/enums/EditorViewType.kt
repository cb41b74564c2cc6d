/*
 * Editor view kinds, with int values 0 to 2 in declaration order.
 */
package com.draranor.editor.data.enums

enum class EditorViewType(val value: Int) {
    EDITOR(0),
    COLLAGE(1),
    UNDEFINED(2)
}
