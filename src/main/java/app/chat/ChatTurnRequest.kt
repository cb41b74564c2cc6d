/*
 * Defines the request body for one chat turn: client details, a session id, the message history,
 * the available tools and an optional timestamp. ChatTurnRequestSerializer encodes and decodes it,
 * taking the list serializers for messages and tools from the companion array by element position.
 */
package app.chat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = ChatTurnRequestSerializer::class)
data class ChatTurnRequest(
    val client: ClientInfo,
    val sessionId: String,
    val messages: List<ChatCompletionMessage>,
    val tools: List<ChatCompletionTool>,
    val timestamp: String? = null,
) {
    companion object {
        // Serializers of the list properties, indexed by element position and built on first use
        @JvmField
        val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ChatCompletionMessage.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ChatCompletionTool.serializer()) },
            null,
        )
    }
}
