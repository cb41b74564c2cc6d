/*
 * Four permission kinds as plain constants that carry no Android permission strings.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

enum class PermissionTypes {
    NOTIFICATION_PERMISSION,
    AUDIO_PERMISSION,
    VIDEO_PERMISSION,
    RECORD_PERMISSION,
}
