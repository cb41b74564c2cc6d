/*
 * Two-way choice between a media-model and a file-model retrieval.
 */
package com.draranor.editor.modules.mediaPicker.data

enum class MediaPickerRetrieveModelType {
    MEDIA_MODEL,
    FILE_MODEL
}
