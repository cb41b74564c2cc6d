/*
 * Implementations return a ChatInitResponse once per session. For each turn they return a Flow of
 * ChatEvent built from the message history, the offered tools and the session id. close has an
 * empty default.
 */
package app.backend

import app.chat.ChatEvent
import app.chat.ChatInitResponse
import app.chat.ChatMessage
import app.chat.ChatTool
import kotlinx.coroutines.flow.Flow

/** The chat server as the assistant loop sees it: open a session, stream a turn. */
interface ChatBackend {
    suspend fun createSession(): ChatInitResponse

    fun sendMessages(messages: List<ChatMessage>, tools: List<ChatTool>, sessionId: String): Flow<ChatEvent>

    /** The HTTP clients are shared by every chat (BackendClients), so there is nothing of its own to close. */
    fun close() {}
}

/** The view model's name for the server-backed chat backend. */
typealias IvaBackend = app.chat.ChatRepository
