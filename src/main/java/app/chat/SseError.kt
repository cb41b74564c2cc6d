/*
 * Describes a stream error by an optional code and message.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable data class SseError(val code: String? = null, val message: String? = null) {
    /**
     * The empty companion lets extension functions target SseError.Companion.
     */
    public companion object
}
