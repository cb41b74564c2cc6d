/*
 * Pairs a tool spec with its suspending JSON handler, which may return null.
 */
package app.actions

import kotlinx.serialization.json.JsonObject

class ToolEntry(
    val spec: ToolSpec,
    val handler: suspend (JsonObject) -> ToolResult?,
)
