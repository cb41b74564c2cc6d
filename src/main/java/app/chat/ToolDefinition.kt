/*
 * Wraps a Function as a typed tool entry, which AssistantMessage lists as its tool calls.
 */
package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * type defaults to "function" when absent.
 */
@Serializable
@SerialName("com.valronia.video_compressor.iva.network.chat.ToolDefinition")
data class ToolDefinition(
    val type: String = "function",
    val function: Function,
)
