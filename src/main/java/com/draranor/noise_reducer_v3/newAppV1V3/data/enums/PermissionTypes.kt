/*
 * Four permission kinds: notification, audio, video and recording.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class PermissionTypes {
    NOTIFICATION_PERMISSION,
    AUDIO_PERMISSION,
    VIDEO_PERMISSION,
    RECORD_PERMISSION
}
