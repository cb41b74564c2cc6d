/*
 * Three kinds of time-range change: trimming either side, or a whole-range update.
 */
package com.draranor.editor.data.processModels.fileConfigProcessModel

enum class TimeRangeUpdateType {
    TRIM_FROM_LEFT, TRIM_FROM_RIGHT, UPDATE_TIME_RANGE
}
