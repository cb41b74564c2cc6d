package app.chat.tools

/** File ids read from a tool call, whether any were missing, and what could not be read. */
data class DecodedFileIds(
    val ids: List<String> = emptyList(),
    val missing: Boolean = false,
    val errors: List<String> = emptyList(),
)
