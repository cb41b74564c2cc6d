/*
 * Three dialog kinds that add a setting variant to the system and custom pair.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

enum class NotificationPermissionDialogType {
    SYSTEM_PERMISSION_DIALOG,
    CUSTOM_PERMISSION_DIALOG,
    SETTING_PERMISSION_DIALOG
}
