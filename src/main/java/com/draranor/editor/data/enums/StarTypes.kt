/*
 * Star ratings one through five, each value equal to its star count.
 */
package com.draranor.editor.data.enums

enum class StarTypes(val value: Int) {
    ONE_STAR(1),
    TWO_STAR(2),
    THREE_STAR(3),
    FOUR_STAR(4),
    FIVE_STAR(5),
}
