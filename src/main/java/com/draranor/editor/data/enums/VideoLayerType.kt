/*
 * Video layer kinds: MAIN or OVERLAY, the only two constants.
 */
package com.draranor.editor.data.enums

enum class VideoLayerType {
    MAIN,
    OVERLAY
}
