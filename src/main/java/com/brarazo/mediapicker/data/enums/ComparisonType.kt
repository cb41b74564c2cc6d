/*
 * Lists five relational comparisons, strict and inclusive, on either side of equality.
 */
package com.brarazo.mediapicker.data.enums

enum class ComparisonType {
    LESS, LESS_OR_EQUAL, EQUAL, GREATER, GREATER_OR_EQUAL
}
