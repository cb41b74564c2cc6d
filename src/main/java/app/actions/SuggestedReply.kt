/*
 * Reply option with a title and optional tool name and JSON arguments string.
 */
package app.actions

data class SuggestedReply(val title: String, val tool: String?, val argsJson: String?)
