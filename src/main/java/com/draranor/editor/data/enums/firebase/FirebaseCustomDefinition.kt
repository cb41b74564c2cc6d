/*
 * Enumerates custom definition categories, each carrying a lowercase string title.
 */
package com.draranor.editor.data.enums.firebase

enum class FirebaseCustomDefinition(val title: String) {
    IMPRESSION("impression"),
    VIDEO_EDITOR("video_editor"),
    COLLAGE("collage"),
    PURCHASE("purchase"),
    ADS("ads")
}
