/*
 * The three ways an export can end: succeeded, failed or cancelled.
 */
package com.draranor.editor.data

enum class ExportStatus {
    SUCCEED,FAILED,CANCELED
}
