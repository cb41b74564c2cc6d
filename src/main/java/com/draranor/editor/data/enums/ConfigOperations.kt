/*
 * Kinds of config change that can be reported. Each constant carries a string value, which for
 * most constants spells the constant's own name.
 */
package com.draranor.editor.data.enums

enum class ConfigOperations(val value: String) {
    ScreenDimensions("ScreenDimensions"),
    CroppedFrameDimensions("CroppedFrameDimensions"),
    FrameCoordinates("FrameCoordinates"),
    FrameScale("FrameScale"),
    FrameRotation("FrameRotation"),
    FrameFlip("FrameFlip"),
    BackgroundBlurDensity("BackgroundBlurDensity"),
    Background("Background"),
    Volume("Volume"),
    Overlay("Overlay"),
    FilterAdjust("FilterAdjust"),
    Transform("Transform"),
    Audio("Audio"),
    FileModelUpdated("FileModelUpdated"),
    Transition("Transition"),
    Speed("Transition"),
    Effects("Effects")
}
