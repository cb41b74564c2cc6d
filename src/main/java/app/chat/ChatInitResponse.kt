/*
 * Reply to a chat init: a session id, the first assistant message and an optional timestamp.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = ChatInitResponseSerializer::class)
public data class ChatInitResponse(
    val sessionId: String,
    val initialMessage: AssistantMessage,
    val timestamp: String? = null
) {
    public companion object
}
