/*
 * Holds an assistant reply for kotlinx.serialization as optional text, tool calls and suggested
 * replies, with snake_case JSON keys for both lists.
 */
package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking any key still decodes.
 */
@Serializable
@SerialName("com.valronia.video_compressor.iva.network.chat.AssistantMessage")
data class AssistantMessage(
    val role: String = "assistant_text",
    val content: String? = null,
    @SerialName("tool_calls")
    val toolCalls: List<ToolDefinition>? = null,
    @SerialName("suggested_replies")
    val suggestedReplies: List<String>? = null,
)
