/*
 * Describes one callable tool for serialization by name and description, with a free-form JSON
 * parameter schema and an optional strict flag.
 */
package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("com.valronia.video_compressor.iva.network.chat.ToolDefinition.Function")
data class Function(
    val name: String,
    val description: String,
    val parameters: JsonObject,
    val strict: Boolean? = null,
)
