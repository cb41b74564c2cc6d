/*
 * Blur kinds whose key runs from 0 to 7, matching declaration order.
 */
package com.draranor.editor.data.enums

enum class BlurType(val key:Int) {
    NoBlur(0),
    GaussianBlur(1),
    SurfaceBlur(2),
    SpinBlur(3),
    MotionBlur(4),
    RadialBlur(5),
    BoxBlur(6),
    ChannelBlur(7),
}
