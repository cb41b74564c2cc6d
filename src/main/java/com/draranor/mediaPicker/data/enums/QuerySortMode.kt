/*
 * Sort keys for a query: title, size or date modified.
 */
package com.draranor.mediaPicker.data.enums

enum class QuerySortMode {
    BY_TITLE,
    BY_SIZE,
    BY_DATE_MODIFIED
}
