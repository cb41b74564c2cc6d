/*
 * Declares three enum constants; reordering them changes each constant's ordinal value.
 */
package com.draranor.editor.data

enum class ActivityDataKeys{
    packageName,
    appMainDirectory ,
    appServiceActivity ,
}
