/*
 * Groups an optional main ProcessInfo, a required current ProcessInfo, a ProcessType and a
 * StatusCallback into one argument.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType

import app.processing.callbacks.StatusCallback

data class ProcessParams(
    val mainProcessInfo: ProcessInfo?,
    val currentProcessInfo: ProcessInfo,
    val processType: ProcessType,
    val processResponse: StatusCallback
)
