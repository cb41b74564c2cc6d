/*
 * Four permission kinds: audio, video, camera and photo.
 */
package com.draranor.mediaPicker.data.enums

enum class PermissionTypes {
    AUDIO_PERMISSION,
    VIDEO_PERMISSION,
    CAMERA_PERMISSION,
    PHOTO_PERMISSION
}
