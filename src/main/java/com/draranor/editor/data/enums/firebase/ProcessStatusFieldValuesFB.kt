/*
 * Gives the four lower-case status labels that a started process can report.
 */
package com.draranor.editor.data.enums.firebase

enum class ProcessStatusFieldValuesFB(val statusTitle: String) {
    STARTED("started"),
    CANCELLED("cancelled"),
    SUCCEED("succeed"),
    FAILED("failed")
}
