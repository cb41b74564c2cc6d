/*
 * Six transition categories, each holding a readable name in categoryName; declaration order sets
 * their ordinals.
 */
package com.draranor.editor.data.enums.transition

enum class TransitionCategories(val categoryName: String) {
    BASIC("Basic"),
    CREATIVE("Creative"),
    STYLIZED("Stylized"),
    CINEMATIC("Cinematic"),
    MOTION("Motion"),
    GEOMETRIC("Geometric")
}
