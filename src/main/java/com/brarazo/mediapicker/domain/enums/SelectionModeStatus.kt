/*
 * Declares two constants telling whether selection mode is active.
 */
package com.brarazo.mediapicker.domain.enums

enum class SelectionModeStatus {
    IN_SELECTION_MODE, NOT_SELECTION_MODE
}
