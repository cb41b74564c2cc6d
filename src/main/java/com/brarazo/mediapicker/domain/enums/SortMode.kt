/*
 * Declares three sort keys as constants: title, size and date.
 */
package com.brarazo.mediapicker.domain.enums

enum class SortMode {
    BY_TITLE, BY_SIZE, BY_DATE_MODIFIED
}
