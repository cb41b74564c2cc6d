/*
 * Pairs each banner shape with a path segment and a float ratio, e.g. 16/9f ≈ 1.78.
 */
package com.draranor.composeAdModule.common.lanviTec.data.enums

enum class AspectRatio(val pathName:String, val ratio:Float) {
    BANNER1x1("1x1", 1f),
    BANNER4x5("4x5", 4/5f),
    BANNER16x9("16x9", 16/9f),
    BANNER9x16("9x16", 9/16f)
}
