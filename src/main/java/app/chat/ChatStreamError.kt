/*
 * Error reported inside a stream chunk; code and message are both optional.
 */
package app.chat

public data class ChatStreamError(
    val code: String? = null,
    val message: String? = null
)
