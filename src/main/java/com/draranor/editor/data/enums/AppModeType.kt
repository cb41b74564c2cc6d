/*
 * Build modes, each carrying an int value and a lowercase title.
 */
package com.draranor.editor.data.enums

enum class AppModeType(val value: Int, val title: String) {
    DEBUG(2, "debug"),
    RELEASE(3, "release")
}
