/*
 * Declares the two sort directions as constants: ASC and DESC.
 */
package com.brarazo.mediapicker.domain.enums

enum class SortOrder {
    ASC, DESC
}
