/*
 * Layouts by cells per row: 4 for GRID4x4, 3 for GRID3x3, 1 for LIST.
 */
package com.draranor.mediaPicker.data.enums

enum class LayoutMode(val cellPerRow: Int) {
    GRID4x4(4),
    GRID3x3(3),
    LIST(1)
}
