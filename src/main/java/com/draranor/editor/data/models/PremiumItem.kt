/*
 * Maps each premium feature to a string naming its usage.
 */
package com.draranor.editor.data.models

enum class PremiumItem(val usageName: String) {
    WATERMARK("watermark_disable"),
    EXPORT("todo_export")
}
