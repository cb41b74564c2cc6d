/*
 * Six option list kinds: INTERMEDIATE, TEXT, STICKER, FILTER, ADJUST and PIP.
 */
package com.draranor.editor.data.enums

enum class OptionListType {
    INTERMEDIATE,
    TEXT,
    STICKER,
    FILTER,
    ADJUST,
    PIP
}
