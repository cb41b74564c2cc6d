package app.chat.tools

import app.compression.CompressionSettings

/** Settings read from a tool call, with the names that were missing and what could not be read. */
data class DecodedSettings(
    val settings: CompressionSettings?,
    val missing: List<String> = emptyList(),
    val errors: List<String> = emptyList(),
)
