/*
 * Curve channels for adjustment: combined RGB or a single colour.
 */
package com.draranor.editor.data.enums

enum class AdjustmentCurveType {
    RGB,Red,Green,Blue
}
