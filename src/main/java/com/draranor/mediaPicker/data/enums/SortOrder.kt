/*
 * Sort direction: ascending or descending.
 */
package com.draranor.mediaPicker.data.enums

enum class SortOrder {
    ASC,
    DESC
}
