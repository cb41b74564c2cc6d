/*
 * Holds the device model string; ChatFeedbackDeviceSerializer encodes it, not the generated
 * serializer.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = ChatFeedbackDeviceSerializer::class) data class ChatFeedbackDevice(val model: String)
