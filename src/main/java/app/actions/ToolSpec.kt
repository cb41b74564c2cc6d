/*
 * Tool description holding a name, optional description text and a JSON input schema.
 */
package app.actions

import kotlinx.serialization.json.JsonObject

data class ToolSpec(val name: String, val description: String?, val inputSchema: JsonObject)
