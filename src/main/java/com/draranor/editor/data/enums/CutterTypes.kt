/*
 * Cutter modes whose int value equals declaration order: trim 0, cut 1.
 */
package com.draranor.editor.data.enums

enum class CutterTypes(val value: Int) {
    TRIM(0),
    CUT(1)
}
