/*
 * Holds one action button's title, tool and optional argument JSON, with a consumed flag that
 * defaults to false.
 */
package app.actions

data class ChatActionButton(
    val title: String,
    val tool: String,
    val argsJson: String?,
    val consumed: Boolean = false,
)
