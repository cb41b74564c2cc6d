/*
 * Classifies chat failures. isNetworkError returns true for any IOException in the cause chain,
 * and otherwise looks for network phrases in the outer message only. isCorruptedSessionError
 * accepts the exact code "corrupted_session", or a message containing a bad-request phrase. Both
 * checks lowercase the text with Locale.US and test for substrings, so every marker must be
 * written in lowercase.
 */
package app.chat

import java.io.IOException
import java.util.Locale

public object ChatErrors {

    public fun isNetworkError(t: Throwable): Boolean {
        var cursor: Throwable? = t
        while (cursor != null) {
            if (cursor is IOException) return true
            cursor = cursor.cause
        }
        val low = (t.message ?: "").lowercase(Locale.US)
        return NETWORK_ERROR_MARKERS.any { low.contains(it) }
    }

    public fun isCorruptedSessionError(error: ChatStreamError): Boolean {
        if (error.code == "corrupted_session") return true
        // A null message returns false once the code has not matched; for example, "Error code:
        // 400" lowercases to a marker match.
        val low = error.message?.lowercase(Locale.US) ?: return false
        return BAD_REQUEST_MARKERS.any { low.contains(it) }
    }

    public val NETWORK_ERROR_MARKERS: List<String> = listOf(
        "unable to resolve host",
        "no address associated",
        "failed to connect",
        "network is unreachable",
        "connection reset",
        "connection refused",
        "econnrefused",
        "broken pipe",
        "software caused connection abort",
        "timeout",
        "timed out",
        "unexpected end of stream",
        "stream was reset"
    )

    public val BAD_REQUEST_MARKERS: List<String> = listOf(
        "invalid_request_error",
        "tool_call",
        "tool_calls",
        "must be followed by",
        "error code: 400"
    )
}
