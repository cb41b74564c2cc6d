/*
 * Two extra features, camera and canvas, each with a capitalized type string.
 */
package com.draranor.mediaPicker.data.enums

enum class AdditionalFeature(val type: String) {
    CAMERA("Camera"),
    CANVAS("Canvas"),
}
