/*
 * Three operation outcomes, NONE, SUCCESS and FAILED, declared in that order.
 */
package com.draranor.editor.data.enums

enum class OperationStatusType {
    NONE,
    SUCCESS,
    FAILED
}
