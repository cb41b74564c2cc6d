/*
 * Two click outcomes: delete or cancel.
 */
package com.draranor.mediaPicker.data.enums

enum class ClickType {
    DELETE,
    CANCEL
}
