/*
 * One streamed piece of a turn; every field is optional, so a chunk may carry any subset.
 */
package app.chat

import com.valronia.video_compressor.iva.network.chat.StopReason

public data class ChatTurnChunk(
    val contentDelta: String? = null,
    val toolCallDeltas: List<PartialToolCall> = emptyList(),
    val stopReason: StopReason? = null,
    val suggestedReplies: List<String>? = null,
    val error: ChatStreamError? = null
)
