/*
 * Tells the system permission dialog apart from the custom permission dialog.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class DialogType {
    SYSTEM_PERMISSION_DIALOG,
    CUSTOM_PERMISSION_DIALOG
}
