/*
 * Two sizes for home buttons: large and small.
 */
package com.draranor.editor.data.enums

enum class HomeButtonSize {
    large, small
}
