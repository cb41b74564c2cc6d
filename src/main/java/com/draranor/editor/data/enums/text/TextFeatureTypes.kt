/*
 * Six text feature types, each pairing its constant with a display string in featureName.
 */
package com.draranor.editor.data.enums.text

enum class TextFeatureTypes(val featureName : String) {
    TEXT_STYLE("Style"),TEXT_COLOR("Color"), TEXT_BORDER("Border"), TEXT_FORMAT("Format"),TEXT_SHADOW("Shadow"), TEXT_LABEL("Label")
}
