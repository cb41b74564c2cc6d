package app.chat

/**
 * Results are sorted by key, so the order in which entries were put into calls does not affect the
 * output.
 */
class ToolCallAccumulator {
    @JvmField
    val calls = LinkedHashMap<Int, PartialToolCall>()

    // Only entries that have both an id and a function name become tool calls
    fun toolCalls(): List<ToolCall> =
        calls.entries
            .sortedBy { it.key }
            .mapNotNull { (_, partial) ->
                val id = partial.id
                val name = partial.name
                if (id != null && name != null) {
                    ToolCall(id, partial.type ?: "function", FunctionCall(name, partial.arguments.toString()))
                } else {
                    null
                }
            }
}
