package com.draranor.mediaPicker.data.enums

/**
 * The comparison is applied as file size compared with a limit, as the examples show.
 */
enum class ComparisonType {
    LESS, //Eg: size < 500KB
    LESS_OR_EQUAL, //Eg: size <= 500KB
    EQUAL, //Eg: size == 500KB
    GREATER, //Eg: size > 500KB
    GREATER_OR_EQUAL //Eg: size >= 500KB
}
