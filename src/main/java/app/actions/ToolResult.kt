package app.actions

/** What a tool hands back to the model: its JSON output, and whether that output is an error. */
data class ToolResult(val output: String, val isError: Boolean = false)
