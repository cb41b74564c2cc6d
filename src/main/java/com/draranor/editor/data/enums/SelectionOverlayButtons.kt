/*
 * Selection overlay buttons: Delete, Flip, or None.
 */
package com.draranor.editor.data.enums

enum class SelectionOverlayButtons {
    Delete,
    Flip,
    None
}
