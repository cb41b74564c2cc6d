/*
 * Three screen kinds: media picker, editor and export.
 */
package com.draranor.editor.data.enums

enum class ScreenViewType {
    MEDIA_PICKER,
    EDITOR,
    EXPORT
}
