/*
 * Editor button actions. Beyond the general controls (done, cancel, undo, redo, navigation, close,
 * flip, pinch), most constants are text-tool buttons. Those are grouped by prefix: tool tabs, text
 * styling, alignment, format and letter case.
 */
package com.draranor.editor.data.enums

enum class ButtonType{
    NONE,
    DONE,
    CANCEL,
    UNDO,
    REDO,
    BACK,
    NEXT,
    TEXT_KEYBOARD,
    TEXT_FONT,
    TEXT_COLOR,
    TEXT_ARRANGE,

    TEXT_FONT_COLOR,
    TEXT_BORDER,
    TEXT_SHADOW,
    TEXT_LABEL,
    TEXT_EDIT,

    TEXT_ALIGN_LEFT,
    TEXT_ALIGN_CENTER,
    TEXT_ALIGN_RIGHT,

    TEXT_FORMAT_NONE,
    TEXT_FORMAT_BOLD,
    TEXT_FORMAT_ITALIC,
    TEXT_FORMAT_UNDERLINE,

    TEXT_CASE_NORMAL,
    TEXT_CASE_CAPITALIZE,
    TEXT_CASE_UPPER,
    TEXT_CASE_LOWER,

    CLOSE,
    FLIP,
    PINCH
}
