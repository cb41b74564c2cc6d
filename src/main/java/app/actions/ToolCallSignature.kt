/*
 * Name-and-arguments pair, so identical calls compare equal by data class equality.
 */
package app.actions

data class ToolCallSignature(val name: String, val args: String)
