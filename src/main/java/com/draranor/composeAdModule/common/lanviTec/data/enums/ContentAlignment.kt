/*
 * Six placements: top or bottom edge, at center, left or right.
 */
package com.draranor.composeAdModule.common.lanviTec.data.enums

enum class ContentAlignment() {
    TOP_CENTER,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_CENTER,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
}
