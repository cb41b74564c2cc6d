/*
 * Two local audio kinds with the feature names "Extracted" and "Device".
 */
package com.draranor.editor.data.enums

enum class SoundViewLocalAudioType(val featureName: String) {
    EXTRACTED("Extracted"),
    DEVICE("Device"),
    ;

    companion object
}
