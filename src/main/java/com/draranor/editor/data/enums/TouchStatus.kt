/*
 * Touch states: DOWN, DRAG, ZOOM, or NONE, declared in that order.
 */
package com.draranor.editor.data.enums

enum class TouchStatus {
    DOWN,
    DRAG,
    ZOOM,
    NONE
}
