/*
 * Separates quick-reply lines from the display text of an opening message, and folds text to a
 * form comparable with IGNORED.
 */
package app.actions

/**
 * The opening text of a chat. Its quick replies follow the text as lines of the form "[label]"; an
 * opening that only greets ("hi", "hello") is not worth showing on its own.
 */
object OpeningMessage {
    data class Reply(val label: String)

    val IGNORED: Set<String> = setOf("", "hi", "hello", "hey")

    fun normalize(text: String): String =
        text.trim().trimEnd('!', '.', '?').lowercase()

    fun parse(raw: String): Pair<String, List<Reply>?> {
        val lines = raw.lines()
        val replies = lines.map { it.trim() }
            .filter { it.length > 2 && it.startsWith("[") && it.endsWith("]") }
            .map { Reply(it.substring(1, it.length - 1).trim()) }
        val text = lines.filterNot { line -> replies.any { line.trim() == "[${it.label}]" } }
            .joinToString("\n").trim()
        /**
         * With no replies, the result is null rather than an empty list.
         */
        return text to replies.ifEmpty { null }
    }
}
