/*
 * Five comparison operators from LESS through GREATER_OR_EQUAL, with no attached values.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class ComparisonType {
    LESS,
    LESS_OR_EQUAL,EQUAL,
    GREATER, GREATER_OR_EQUAL
}
