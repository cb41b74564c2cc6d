/*
 * Indexes tool entries by spec name and sends each call to the matching handler, turning a missing
 * result into a ToolResult flagged true with an error JSON.
 */
package app.actions

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ToolRegistry(
    list: ArrayList<ToolEntry>,
) {

    /**
     * A later entry with the same name replaces the earlier one but keeps the first entry's place
     * in iteration order.
     */
    val tools = LinkedHashMap<String, ToolEntry>().apply {
        for (entry in list) put(entry.spec.name, entry)
    }

    // Unknown tools and handlers that return null both yield an error result.
    suspend fun call(name: String, input: JsonObject): ToolResult =
        tools[name]?.handler?.invoke(input)
            ?: ToolResult(
                buildJsonObject {
                    put("error", "Unknown tool: $name")
                }.toString(),
                true,
            )

    /**
     * Specs come out in registration order.
     */
    fun getSpecs(): ArrayList<ToolSpec> =
        ArrayList(tools.values.map { it.spec })
}
