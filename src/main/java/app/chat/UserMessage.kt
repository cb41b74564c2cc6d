/*
 * Models a chat message tagged by role, with factories for app events and tool results.
 */
package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = UserMessageSerializer::class)
data class UserMessage(
    val role: String,
    val content: String,
    @SerialName("tool_call_id") val toolCallId: String? = null,
) {
    companion object {
        fun appEvent(jsonContent: String): UserMessage =
            UserMessage("app_event", jsonContent)

        /**
         * Only this factory sets toolCallId, which is serialized under tool_call_id.
         */
        fun toolResult(toolCallId: String, jsonContent: String): UserMessage =
            UserMessage("tool_result", jsonContent, toolCallId)
    }
}
