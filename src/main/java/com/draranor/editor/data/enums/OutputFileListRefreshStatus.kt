/*
 * Three refresh states for the output file list: NONE, NEED_REFRESH, REFRESHING.
 */
package com.draranor.editor.data.enums

enum class OutputFileListRefreshStatus {
    NONE,
    NEED_REFRESH,
    REFRESHING,
}
