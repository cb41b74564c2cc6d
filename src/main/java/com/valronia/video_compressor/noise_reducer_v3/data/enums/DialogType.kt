/*
 * Two dialog kinds, system and custom, told apart only by constant name.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

enum class DialogType {
    SYSTEM_PERMISSION_DIALOG,
    CUSTOM_PERMISSION_DIALOG
}
