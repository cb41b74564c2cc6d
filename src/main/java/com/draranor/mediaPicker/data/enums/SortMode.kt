/*
 * Six choices in three pairs, by name, size and date, each pair holding both directions of one
 * key.
 */
package com.draranor.mediaPicker.data.enums

/**
 * The Compose picker's sort choices, in the order its sort menu lists them; each is a key
 * (QuerySortMode) with a direction (SortOrder).
 */
enum class SortMode {
    NAME_A_TO_Z,
    NAME_Z_TO_A,
    LARGEST_FIRST,
    SMALLEST_FIRST,
    NEWEST_DATE_FIRST,
    OLDEST_DATE_FIRST
}
