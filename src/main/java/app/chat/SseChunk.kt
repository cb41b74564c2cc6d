package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** One decoded server-sent event payload of the chat stream; every field may be absent. */
@Serializable data class SseChunk(
    val delta: SseDelta? = null,
    @SerialName("stop_reason") val stopReason: String? = null,
    @SerialName("suggested_replies") val suggestedReplies: List<JsonElement>? = null,
    val error: SseError? = null,
)
