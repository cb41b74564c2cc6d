/*
 * Kinds of background: colour, gradient, pattern, image or frame.
 */
package com.draranor.editor.data.enums

enum class BackgroundType {
    BG_COLOR,BG_GRADIENT,BG_PATTERN,BG_IMAGE,BG_FRAME
}
