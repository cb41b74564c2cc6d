/*
 * Audio source kinds: user external, app internal storage, app server, or NONE.
 */
package com.draranor.editor.data.enums

enum class SoundAudioType {
    USER_EXTERNAL_AUDIO,
    APP_INTERNAL_STORAGE_AUDIO,
    APP_SERVER_AUDIO,
    NONE
}
