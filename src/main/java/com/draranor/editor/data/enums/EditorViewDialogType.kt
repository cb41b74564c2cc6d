/*
 * Editor dialogs shown for audio extraction, either failed or in progress.
 */
package com.draranor.editor.data.enums

enum class EditorViewDialogType {
    AUDIO_EXTRACTION_FAILED,AUDIO_EXTRACTION_ON_PROGRESS
}
