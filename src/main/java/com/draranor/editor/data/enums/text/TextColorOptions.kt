/*
 * Four text color options; unlike alignment and case, not marked serializable.
 */
package com.draranor.editor.data.enums.text

enum class TextColorOptions {
    TEXT,BORDER,SHADOW,LABEL
}
