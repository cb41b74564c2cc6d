/*
 * Patterns are compiled once, case-insensitively, when constructed; an invalid pattern throws
 * immediately.
 */
package app.actions

internal data class ToolCategory(
    val name: String,
    val toolNames: List<String>,
    val patterns: List<String>,
) {
    val compiledPatterns: List<Regex> = patterns.map { Regex(it, RegexOption.IGNORE_CASE) }
}
