/*
 * Three basic edit features: Postion, Scale and Rotation.
 */
package com.draranor.editor.ui.views.screens.editor.edit.basic

enum class BasicFeature {
    Postion, Scale, Rotation
}
