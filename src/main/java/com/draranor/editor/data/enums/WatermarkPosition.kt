/*
 * Four watermark corners: top or bottom, each left or right.
 */
package com.draranor.editor.data.enums

enum class WatermarkPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
