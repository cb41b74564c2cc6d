/*
 * Ten process states, from IDLE through progress to success, failure, cancellation or an
 * oversized-file stop.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class Status {
    IDLE,
    STARTED,
    IN_PROGRESS,
    SUCCEED,
    FAILED,
    NOT_PERMITTED,
    CANCELED,
    CANCELLING,
    FINISHED,
    FILE_SIZE_TOO_LARGE
}
