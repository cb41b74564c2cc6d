/*
 * Lists two pip features, SPLICE and INTERMEDIATE_BUTTON, as enum constants.
 */
package com.draranor.editor.data.enums.pip

enum class PipFeatures {
    SPLICE,INTERMEDIATE_BUTTON
}
