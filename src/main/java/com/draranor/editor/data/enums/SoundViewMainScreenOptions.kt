/*
 * Three options with feature names; for LOCAL_AUDIO the name is "Your audio".
 */
package com.draranor.editor.data.enums

enum class SoundViewMainScreenOptions(val featureName: String) {
    RECOMMENDED("Recommended"),
    LOCAL_AUDIO("Your audio"),
    FAVORITES("Favorites"),
    ;

    companion object
}
