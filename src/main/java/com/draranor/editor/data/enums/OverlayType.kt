/*
 * Overlay kinds: NONE, static sticker, animated sticker, TEXT and PIP.
 */
package com.draranor.editor.data.enums

enum class OverlayType {
    NONE,
    STATIC_STICKER,
    ANIMATED_STICKER,
    TEXT,
    PIP
}
