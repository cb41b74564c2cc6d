/*
 * View interaction state: ACTIVE or INACTIVE, the only two constants.
 */
package com.draranor.editor.data.enums

enum class ViewInteractionState {
    ACTIVE,
    INACTIVE
}
