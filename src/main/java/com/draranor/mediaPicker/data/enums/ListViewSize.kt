/*
 * Two list view sizes: the default one or a small one.
 */
package com.draranor.mediaPicker.data.enums

enum class ListViewSize {
    DEFAULT,
    SMALL
}
