/*
 * How a button frame fills space: max width, height, size, or wrapped content.
 */
package com.draranor.compose_rating_module.common.data.enums

enum class ButtonFrame {
    FILL_MAX_WIDTH,
    FILL_MAX_HEIGHT,
    FILL_MAX_SIZE,
    WRAP_CONTENT_SIZE
}
