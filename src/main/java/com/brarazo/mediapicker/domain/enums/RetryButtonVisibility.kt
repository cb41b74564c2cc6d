/*
 * Declares two retry button states as constants: VISIBLE and GONE.
 */
package com.brarazo.mediapicker.domain.enums

enum class RetryButtonVisibility {
    VISIBLE, GONE
}
