/*
 * Pulls markup out of chat text and turns it into action buttons and suggested replies. parse
 * finds "AB:" markers, brace-matches the JSON object after each one and builds a ChatActionButton
 * from it, leaving a U+FFFC placeholder in its place. parseToolArray cuts the text at the first
 * QR/SR marker and reads the bracketed JSON after it as SuggestedReply entries. The remaining
 * patterns and normalizeKey let a caller clean text that is still streaming.
 */
package app.actions

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray

object ToolCallParser {
    /**
     * Matches QR or SR in any case, in one of three forms: after two or more angle brackets, as
     * "<QR:[", or as "QR:[" when not preceded by a letter, digit or underscore.
     */
    val toolMarkupPattern =
        Regex(
            "[<>]{2,}\\s*[QS]R\\s*:|<\\s*[QS]R\\s*:\\s*\\[|(?<![\\p{L}\\p{N}_])[QS]R\\s*:\\s*\\[",
            RegexOption.IGNORE_CASE,
        )

    /**
     * Greedy, so it spans from the first '[' to the last ']' and keeps any nested arrays inside
     * the group.
     */
    val jsonBlockPattern =
        Regex("\\[(.*)]", RegexOption.DOT_MATCHES_ALL)

    /**
     * Strips a half-written tag at the very end, e.g. "Hi <<S" becomes "Hi ".
     */
    val trailingTagPattern = Regex("[<>]+\\s*[QS]?R?$", RegexOption.IGNORE_CASE)

    val toolArrayJson =
        Json {
            isLenient = true
            ignoreUnknownKeys = true
        }

    /**
     * Matches an AB marker after two or more angle brackets, after '<', or as "AB:{" at the start
     * or after whitespace.
     */
    val partialMarkupPattern =
        Regex(
            "[<>]{2,}\\s*AB\\s*:|<\\s*AB\\s*:|(?<!\\S)AB:\\{",
            RegexOption.IGNORE_CASE,
        )
    /**
     * Matches an opening "<<<" that has no ">>>" after it, through to the end of the text.
     */
    val unclosedTagPattern = Regex("<<<(?:(?!>>>).)*${'$'}", RegexOption.DOT_MATCHES_ALL)

    /**
     * Matches '<' or two angle brackets at the end, optionally followed by a prefix of "AB:".
     */
    val danglingTagPattern = Regex("(?:[<>]{2}|<)\\s*A?B?:?$", RegexOption.IGNORE_CASE)

    val actionJson =
        Json {
            isLenient = true
            ignoreUnknownKeys = true
        }

    /**
     * Compared against normalizeKey output, so every entry is lowercase letters only.
     */
    val noReplyKeys: Set<String> =
        setOf(
            "noreply",
            "noreplyrequired",
            "noreplyneeded",
            "noreplynecessary",
            "noresponserequired",
            "noresponseneeded",
        )

    /**
     * Returns the text with each built button replaced by one U+FFFC, in order, together with the
     * buttons. U+FFFC characters already present are removed first, so the placeholders match the
     * list. With no marker, the text is returned untrimmed.
     */
    fun parse(content: String): Pair<String, List<ChatActionButton>> {
        if (!partialMarkupPattern.containsMatchIn(
                content,
            )
        ) {
            return Pair(content.filter { it != '\uFFFC' }, emptyList())
        }
        val cleaned = content.filter { it != '\uFFFC' }
        val actions = mutableListOf<ChatActionButton>()
        val remainingText = StringBuilder()
        var cursor = 0

        while (cursor < cleaned.length) {
            val match = partialMarkupPattern.find(cleaned, cursor)
            if (match == null) {
                remainingText.append(cleaned, cursor, cleaned.length)
                break
            }

            remainingText.append(cleaned, cursor, match.range.first)

            // The search starts at the marker's start, so in the "AB:{" form the brace inside the
            // match is the one found.
            val openBrace = cleaned.indexOf('{', match.range.first)
            if (openBrace == -1) {
                // No JSON object follows: skip the marker, up to a ">>>" on the same line
                var idx = cleaned.indexOf('\n', match.range.last + 1)
                if (idx == -1) idx = cleaned.length
                val triple = cleaned.indexOf(">>>", match.range.last + 1)
                when {
                    // Resume after a ">>>" on the same line, dropping whatever comes before it;
                    // otherwise resume just past the marker.
                    triple != -1 && triple < idx -> cursor = triple + 3
                    else -> cursor = match.range.last + 1
                }
                continue
            }
            // min keeps the range valid when the brace lies inside the match, which gives an empty
            // gap.
            val gap = cleaned.substring(kotlin.math.min(match.range.last + 1, openBrace), openBrace)
            // Non-blank text between the marker and the brace means the brace is not this marker's
            // object, so the marker is skipped as above.
            if (!gap.isBlank()) {
                var idx = cleaned.indexOf('\n', match.range.last + 1)
                if (idx == -1) idx = cleaned.length
                val triple = cleaned.indexOf(">>>", match.range.last + 1)
                when {
                    triple != -1 && triple < idx -> cursor = triple + 3
                    else -> cursor = match.range.last + 1
                }
                continue
            }

            // Find the end of the JSON object, ignoring braces inside string literals
            var depth = 0
            var inString = false
            var escape = false
            var objectEnd = -1
            // For example, {"title":"a}"} ends at the final brace, because the '}' inside quotes
            // is ignored.
            for (i in openBrace until cleaned.length) {
                val ch = cleaned[i]
                if (inString) {
                    if (escape) {
                        escape = false
                    } else if (ch == '\\') {
                        escape = true
                    } else if (ch == '"') {
                        inString = false
                    }
                    continue
                }
                when (ch) {
                    '"' -> inString = true
                    '{' -> depth++
                    '}' -> {
                        depth--
                        if (depth == 0) {
                            objectEnd = i + 1
                            break
                        }
                    }
                }
            }
            // An unbalanced object ends the scan, and the marker and everything after it are left
            // out of the text.
            if (objectEnd == -1) {
                break
            }

            // Closing angle brackets right after the object are consumed, as is everything through
            // a ">>>" later on the same line. Otherwise scanning resumes just past the '}'.
            var ptr = objectEnd
            while (ptr < cleaned.length && cleaned[ptr].isWhitespace()) ptr++
            if (ptr < cleaned.length && cleaned[ptr] == '>') {
                while (ptr < cleaned.length && cleaned[ptr] == '>') ptr++
            } else {
                val nlLimit = cleaned.indexOf('\n', objectEnd).let { if (it == -1) cleaned.length else it }
                val tripleAt = cleaned.indexOf(">>>", objectEnd)
                if (tripleAt != -1 && tripleAt < nlLimit) {
                    ptr = tripleAt
                    while (ptr < cleaned.length && cleaned[ptr] == '>') ptr++
                } else {
                    ptr = objectEnd
                }
            }
            cursor = ptr

            val inner = cleaned.substring(openBrace, objectEnd)
            // Malformed JSON or a missing title or tool consumes the object without adding a
            // button or placeholder.
            runCatching { buildButton(inner) }
                .getOrNull()
                ?.let { actions.add(it); remainingText.append('\uFFFC') }
        }

        var finalText = remainingText.toString()
        finalText = finalText.trimEnd()

        return Pair(finalText, actions)
    }

    /**
     * Needs a non-blank title and tool after trimming. args is kept only if it is a JSON object,
     * re-serialized to a string, and parse errors reach the runCatching in parse.
     */
    private fun buildButton(content: String): ChatActionButton? {
        val parsed = actionJson.parseToJsonElement(content.trim())
        val obj = parsed as? JsonObject ?: return null
        val title = (obj["title"] as? JsonPrimitive)?.contentOrNull?.trim()?.ifEmpty { null }
        val tool = (obj["tool"] as? JsonPrimitive)?.contentOrNull?.trim()?.ifEmpty { null }
        val args = obj["args"] as? JsonObject
        return if (title != null && tool != null) {
            ChatActionButton(title = title, tool = tool, argsJson = args?.toString())
        } else {
            null
        }
    }

    /**
     * Lowercases in a fixed locale and keeps only a-z, e.g. "No Reply!" gives "noreply".
     */
    fun normalizeKey(value: String): String = value.lowercase(java.util.Locale.US).replace(Regex("[^a-z]"), "")

    fun parseToolArray(content: String): Pair<String, List<SuggestedReply>?> {
        // Everything from the first marker onward is removed from the text, even when no list can
        // be read.
        val markMatch = toolMarkupPattern.find(content) ?: return Pair(content, null)
        val markStart = markMatch.range.first
        // The bracket must come after the marker start, and the captured inside is wrapped back
        // into an array.
        val jsonMatch = jsonBlockPattern.find(content.substring(markStart))
        var toolCalls: List<SuggestedReply>? = null
        if (jsonMatch != null) {
            val parsed =
                runCatching {
                    val element = toolArrayJson.parseToJsonElement("[" + jsonMatch.groupValues[1] + "]")
                    val arr = element.jsonArray
                    arr.mapNotNull { toToolCall(it) }
                }.getOrNull()
            // The list stays null when the bracket is missing, the JSON fails to parse or no
            // entries are usable, so it is never empty.
            if (!parsed.isNullOrEmpty()) {
                toolCalls = parsed
            }
        }

        val cleaned = content.substring(0, markStart)
        val normalized = cleaned.trimEnd()
        return Pair(normalized, toolCalls)
    }

    /**
     * Strings become title-only replies. Objects need a non-blank title, with tool optional and
     * args kept only if it is an object. Other elements give null, JsonNull included, so ["Yes",
     * {"title":"Open"}, 3] yields two replies.
     */
    fun toToolCall(element: JsonElement): SuggestedReply? =
        when (element) {
            is JsonPrimitive -> {
                if (element.isString) {
                    val name = element.contentOrNull?.trim()
                    if (!name.isNullOrEmpty()) {
                        SuggestedReply(
                            title = name,
                            tool = null,
                            argsJson = null,
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            is JsonObject -> {
                var title: String? = null
                var tool: String? = null
                element["title"]?.let { elem ->
                    val p = elem as? JsonPrimitive
                    if (p != null) {
                        title = p.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
                    }
                }
                element["tool"]?.let { elem ->
                    val p = elem as? JsonPrimitive
                    if (p != null) {
                        tool = p.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
                    }
                }
                var argsJson: String? = null
                element["args"]?.let { elem ->
                    if (elem is JsonObject) {
                        argsJson = elem.toString()
                    }
                }
                if (title != null) {
                    SuggestedReply(
                        title = title!!,
                        tool = tool,
                        argsJson = argsJson,
                    )
                } else {
                    null
                }
            }
            else -> null
        }
}
