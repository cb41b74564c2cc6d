/*
 * Has three values for V2 model initialization status: idle, successful or failed.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

enum class V2ModelInitializationStatus {
    IDLE,
    SUCCESSFUL,
    FAILED
}
