/*
 * Flip directions, with int values 0 to 2 in declaration order.
 */
package com.draranor.editor.data.enums

enum class FlipTypes(val value: Int) {
    NONE(0),
    HORIZONTAL(1),
    VERTICAL(2)
}
