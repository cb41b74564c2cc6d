/*
 * Key names for activity values kept in local storage.
 */
package com.draranor.editor.data.enums

enum class ActivityDataKeys {
    packageName,
    appMainDirectory,
    appServiceActivity
}
