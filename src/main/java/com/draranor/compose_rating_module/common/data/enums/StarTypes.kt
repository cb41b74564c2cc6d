/*
 * One to five star ratings; value holds the star count as an Int.
 */
package com.draranor.compose_rating_module.common.data.enums

enum class StarTypes(val value: Int) {
    ONE_STAR(1),
    TWO_STAR(2),
    THREE_STAR(3),
    FOUR_STAR(4),
    FIVE_STAR(5)
}
