/*
 * Declares the two layout choices, GRID and LIST, as constants.
 */
package com.brarazo.mediapicker.domain.enums

enum class LayoutMode {
    GRID, LIST
}
