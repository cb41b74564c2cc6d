/*
 * Button states, each paired with its capitalised display text.
 */
package com.draranor.editor.data.enums

enum class ButtonStateType(val value:String) {
    CLOSE ("Close"),
    SAVE ("Save")
}
