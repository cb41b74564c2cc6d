/*
 * Turns the JSON payload of each chat stream event into a ChatEvent. The tokens and toolRequests
 * parsers both decode the payload as an SseChunk through one shared lenient Json instance. The
 * token-count parser reads a raw JSON object instead. Malformed JSON makes the decode throw, and
 * the exception reaches the caller.
 */
package app.chat

import com.valronia.video_compressor.iva.network.chat.StopReason

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A message of the chat history as sent to the stream endpoint. */
typealias ChatMessage = UserMessage
typealias ChatCompletionMessage = UserMessage

/** A tool offered to the model. */
typealias ChatTool = ToolDefinition
typealias ChatCompletionTool = ToolDefinition

/** One parsed event of the chat stream. */
sealed interface ChatEvent {
    /** A `tokens` event: a piece of the reply text, or the end of the turn. */
    data class Tokens(val chunk: ChatTurnChunk) : ChatEvent

    /** A `toolRequests` event: the tool calls the model asks for, with their arguments. */
    data class ToolRequests(val calls: List<ToolCall>) : ChatEvent

    /** A `tokenCount` event: how many tokens the turn used. */
    data class TokenCount(val total: Int) : ChatEvent
}

/**
 * Unknown keys are skipped and lenient parsing is on, so extra fields in a server chunk don't fail
 * decoding.
 */
private val streamJson = Json { ignoreUnknownKeys = true; isLenient = true }

private fun parseChunk(data: String): SseChunk = streamJson.decodeFromString(SseChunk.serializer(), data)

fun ParseTokensMessage(data: String): ChatEvent {
    val chunk = parseChunk(data)
    // Any other stop string, or none at all, leaves stopReason null.
    val stop = when (chunk.stopReason) {
        "end_turn" -> StopReason.END_TURN
        "max_tokens" -> StopReason.MAX_TOKENS
        "tool_use" -> StopReason.TOOL_USE
        else -> null
    }
    return ChatEvent.Tokens(
        ChatTurnChunk(
            contentDelta = chunk.delta?.content,
            stopReason = stop,
            suggestedReplies = chunk.suggestedReplies?.mapNotNull { it.jsonPrimitive.contentOrNull },
            error = chunk.error?.let { ChatStreamError(it.code, it.message) },
        ),
    )
}

fun ParseToolRequestsMessage(data: String): ChatEvent {
    // A fresh accumulator for each message, so fragments that share an index merge only within
    // this payload.
    val accumulator = ToolCallAccumulator()
    for (element in parseChunk(data).delta?.toolCalls.orEmpty()) {
        val delta = streamJson.decodeFromJsonElement(ToolCallDelta.serializer(), element)
        val partial = accumulator.calls.getOrPut(delta.index) { PartialToolCall() }
        delta.id?.let { partial.id = it }
        delta.type?.let { partial.type = it }
        delta.function?.name?.let { partial.name = it }
        // Argument fragments are appended in arrival order, so {"a" followed by :1} becomes
        // {"a":1}.
        delta.function?.arguments?.let { partial.arguments.append(it) }
    }
    return ChatEvent.ToolRequests(accumulator.toolCalls())
}

fun ParseTokenCountMessage(data: String): ChatEvent {
    val counts = streamJson.parseToJsonElement(data).jsonObject
    // A missing or non-integer total_tokens yields 0.
    return ChatEvent.TokenCount(counts["total_tokens"]?.jsonPrimitive?.intOrNull ?: 0)
}
