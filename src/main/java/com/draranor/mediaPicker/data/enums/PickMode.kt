/*
 * Three pick modes: one plain single mode and two batch variants.
 */
package com.draranor.mediaPicker.data.enums

enum class PickMode {
    SINGLE,
    BATCH_SINGLE,
    BATCH_MULTIPLE
}
