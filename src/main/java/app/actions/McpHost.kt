/*
 * Turns the current registry's specs into tool definitions for the model and runs the model's
 * calls by name. Bad input and thrown exceptions both come back as JSON error results, so call
 * never throws to its caller. stop swaps in an empty registry, so any later tools() and call() see
 * no tools.
 */
package app.actions

import app.chat.ChatTool
import app.chat.Function
import app.chat.ToolDefinition
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Hosts the tools of one chat: the registries the engine installs, offered to the model as tool
 * definitions, and the calls the model asks for, run by name. [onToolStarted] runs before each call,
 * so the reply streamed so far is closed before the tool's card shows.
 */
class McpHost(private val onToolStarted: () -> Unit, val appVersion: String) {
    @Volatile
    var registry: ToolRegistry = ToolRegistry(ArrayList(toolFactory?.invoke(this).orEmpty()))

    fun tools(): List<ChatTool> = registry.getSpecs().map {
        ToolDefinition(function = Function(it.name, it.description.orEmpty(), it.inputSchema))
    }

    suspend fun call(name: String, arguments: String): ToolResult {
        onToolStarted()
        // A blank argument string counts as "{}". Input that parses to something other than an
        // object, such as "[1]", returns an error without reaching the registry.
        val input = runCatching { Json.parseToJsonElement(arguments.ifBlank { "{}" }).jsonObject }.getOrNull()
            ?: return ToolResult("{\"error\":\"Arguments are not a JSON object.\"}", true)
        return runCatching { registry.call(name, input) }
            .getOrElse { ToolResult("{\"error\":\"${it.javaClass.simpleName}: ${it.message.orEmpty().replace("\"", "'")}\"}", true) }
    }

    suspend fun stop() {
        registry = ToolRegistry(ArrayList())
    }

    companion object {
        /** Makes the tools of a new chat; installed with the engine (IvaChatHost). */
        @Volatile
        var toolFactory: ((McpHost) -> List<ToolEntry>)? = null
    }
}
