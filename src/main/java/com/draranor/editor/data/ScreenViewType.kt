/*
 * Lists three screen view types as enum constants, in declaration order.
 */
package com.draranor.editor.data

enum class ScreenViewType {
    MEDIA_PICKER,
    EDITOR,
    EXPORT
}
