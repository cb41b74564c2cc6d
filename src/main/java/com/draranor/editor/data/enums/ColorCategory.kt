/*
 * Colour categories: a solid colour or a gradient.
 */
package com.draranor.editor.data.enums

enum class ColorCategory {
    Solid,Gradient
}
