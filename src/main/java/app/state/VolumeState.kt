/*
 * Extension helpers that write and read the double in the Compose state. Reads during composition
 * are tracked, so update recomposes those readers.
 */
package app.state

import androidx.compose.runtime.MutableDoubleState

/** The denoise preview's volume, a Compose state. */
typealias VolumeState = MutableDoubleState

fun VolumeState.update(value: Double) {
    doubleValue = value
}

fun VolumeState.current(): Double = doubleValue
