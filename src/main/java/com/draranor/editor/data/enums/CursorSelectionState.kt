/*
 * Cursor selection: none, or the left or right side.
 */
package com.draranor.editor.data.enums

enum class CursorSelectionState {
    NONE,LEFT,RIGHT
}
