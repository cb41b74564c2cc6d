/*
 * Media picker kinds: single types, image-video, audio-video, or all.
 */
package com.draranor.editor.data.enums

enum class MediaPickerType {
    AUDIO,IMAGE,VIDEO,IMAGE_VIDEO,AUDIO_VIDEO, ALL
}
