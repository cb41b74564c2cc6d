/*
 * Holds two height/width pairs, one of them named as pixels; every field defaults to zero.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

data class ScreenDimension(
    val height: Int = 0,
    val width: Int = 0,
    val heightPixel: Int = 0,
    val widthPixel: Int = 0
)
