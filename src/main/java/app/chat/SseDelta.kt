/*
 * Holds one incremental piece of streamed content; either field may be absent.
 */
package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * toolCalls stays raw JSON and is read from the snake_case tool_calls key.
 */
@Serializable data class SseDelta(val content: String? = null, @SerialName("tool_calls") val toolCalls: List<JsonElement>? = null)
