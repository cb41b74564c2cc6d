package app.chat

/**
 * Not marked serializable, unlike the chat models; both values are required, with no defaults.
 */
data class ChatAuth(
    val key: String,
    val userId: String,
)

/** The chat code names the guest credentials both ways. */
typealias AuthCredentials = ChatAuth
