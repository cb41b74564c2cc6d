/*
 * Chooses between the system permission dialog and a custom one.
 */
package com.draranor.mediaPicker.data.enums

enum class DialogType {
    SYSTEM_PERMISSION_DIALOG,
    CUSTOM_PERMISSION_DIALOG
}
