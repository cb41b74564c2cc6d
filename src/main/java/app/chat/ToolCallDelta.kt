/*
 * Describes one tool-call fragment: a required index plus an optional id, type and function part.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = ToolCallDeltaSerializer::class)
data class ToolCallDelta(
    val index: Int,
    val id: String? = null,
    val type: String? = null,
    val `function`: FunctionDelta? = null,
)
