/*
 * Declares two permission outcomes as constants: GRANTED and DENIED.
 */
package com.brarazo.mediapicker.domain.enums

enum class PermissionStatus {
    GRANTED, DENIED
}
