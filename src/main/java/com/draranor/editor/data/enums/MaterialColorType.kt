/*
 * Material red shades as packed colour codes, with alpha in the top byte, here always 0xff, then
 * red, green and blue. Literals such as 0xffffebee exceed Int's maximum, so they are stored as
 * Long.
 */
package com.draranor.editor.data.enums

enum class MaterialColorType(val hexColorCode:Long) {
    red50(0xffffebee),
    red100(0xffffcdd2),
    red200(0xffef9a9a),
    red300(0xffe57373),
    red400(0xffef5350),
    red500(0xfff44336),
    red600(0xffe53935),
    red700(0xffd32f2f),
    red800(0xffc62828),
    red900(0xffb71c1c),
    redA100(0xffff8a80),
    redA200(0xffff5252),
    redA400(0xffff1744),
    redA700(0xffd50000),
}
