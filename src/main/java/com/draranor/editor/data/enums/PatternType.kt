/*
 * Ten pattern categories, each holding a string that matches its name in mixed case, e.g.
 * OILPAINTING gives "OilPainting".
 */
package com.draranor.editor.data.enums

enum class PatternType(val value: String){
    PATTERN("Pattern"),
    TEXTURE("Texture"),
    SPACE("Space"),
    OILPAINTING("OilPainting"),
    NATURE("Nature"),
    MARBEL("Marbel"),
    HEART("Heart"),
    FLORAL("Floral"),
    EMOJI("Emoji"),
    COLORFUL("Colorful")
}
