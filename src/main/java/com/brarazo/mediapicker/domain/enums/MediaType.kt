/*
 * Declares three media kinds as constants: AUDIO, IMAGE and VIDEO.
 */
package com.brarazo.mediapicker.domain.enums

enum class MediaType {
    AUDIO, IMAGE, VIDEO
}
