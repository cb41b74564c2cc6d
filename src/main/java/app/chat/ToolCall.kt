/*
 * Finished tool call whose type defaults to "function", encoded by ToolCallSerializer.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = ToolCallSerializer::class)
public data class ToolCall(val id: String, val type: String = "function", val function: ToolCallInvocation) {
    public companion object
}
