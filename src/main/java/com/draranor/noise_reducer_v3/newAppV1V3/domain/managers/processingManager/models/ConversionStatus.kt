/*
 * The numbers run from 0 to 5 in declaration order, so each value equals its ordinal.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.domain.managers.processingManager.models

/**
 * A server job's state; value is the conversion_status number in the retrieve response.
 */
enum class ConversionStatus(val value: Int) {
    PENDING(0),
    IN_PROGRESS(1),
    COMPLETED(2),
    FAILED(3),
    CANCELED(4),
    NOT_FOUND(5)
}
