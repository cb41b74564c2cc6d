/*
 * Tests ChatRepository against an IvaServer: guest login through ChatAuthManager, session
 * creation, and the streamed reply collected as ChatEvent values with toList. Two tests use the
 * shared DefaultChatRepository as the credential store. The middle test uses a store object of its
 * own that begins with a key the server rejects, so it can watch the credentials being replaced.
 * The checks cover the echoed reply text, the event that ends the stream, and a tool request
 * parsed from a message.
 */
package app.chat

import app.backend.BackendClients
import app.backend.DefaultChatRepository
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.iva.IvaServer

@RunWith(RobolectricTestRunner::class)
class ChatRepositoryTest {
    private lateinit var server: IvaServer

    @Before
    fun start() {
        server = IvaServer.start()
    }

    @After
    fun stop() = IvaServer.stop()

    /**
     * Each test builds a repository with its own ChatAuthManager, so the credential store is
     * chosen per test.
     */
    private fun repository(auth: ChatAuthManager) = ChatRepository(
        auth, "21.8.0", BackendClients.chatClient.value, BackendClients.uploadClient.value,
        kotlinx.coroutines.flow.MutableStateFlow("openai"),
    )

    @Test
    fun guestLoginInitAndStreamedReply() = runBlocking {
        val repo = repository(ChatAuthManager(DefaultChatRepository, BackendClients.authClient.value))
        val session = repo.createSession()
        // The opening message of the session contains the session id.
        assertTrue(session.initialMessage.content!!.contains(session.sessionId))
        val events = repo.sendMessages(listOf(UserMessage("user", "make it small")), emptyList(), session.sessionId).toList()
        // Token chunks whose contentDelta is null add nothing, so only the text pieces are joined.
        val text = events.filterIsInstance<ChatEvent.Tokens>().joinToString("") { it.chunk.contentDelta.orEmpty() }
        assertEquals("You wrote \"make it small\" (3 words).", text)
        // The token count is the final event, coming after all the text.
        assertTrue(events.last() is ChatEvent.TokenCount)
    }

    @Test
    fun rejectedTokenLogsInAgain() = runBlocking {
        // A stored token the server does not know: init answers 401, the session is dropped and a new guest logs in.
        val store = object : AuthStore {
            // The store starts with the key "stale" and the user id "1".
            var stored: AuthCredentials? = AuthCredentials("stale", "1")
            override fun put(auth: AuthCredentials) { stored = auth }
            override fun getCurrent() = stored
            override fun clear() { stored = null }
        }
        val session = repository(ChatAuthManager(store, BackendClients.authClient.value)).createSession()
        // Only one server session exists, so the rejected attempt left none behind.
        assertEquals(1, server.sessions.size)
        assertTrue(store.stored!!.key != "stale")
        // server.sessions maps a session id to a user id, and the stored userId must match the
        // user of the new session.
        assertEquals(server.sessions[session.sessionId].toString(), store.stored!!.userId)
    }

    @Test
    fun toolNamedInTheMessageComesBackAsToolRequest() = runBlocking {
        val repo = repository(ChatAuthManager(DefaultChatRepository, BackendClients.authClient.value))
        val session = repo.createSession()
        val tool = ToolDefinition(function = Function("app_get_storage_info", "Storage", kotlinx.serialization.json.JsonObject(emptyMap())))
        val events = repo.sendMessages(listOf(UserMessage("user", "call app_get_storage_info {\"unit\":\"mb\"}")), listOf(tool), session.sessionId).toList()
        val call = events.filterIsInstance<ChatEvent.ToolRequests>().single().calls.single()
        assertEquals("app_get_storage_info", call.function.name)
        // The arguments come back as the raw JSON string, exactly as written in the message.
        assertEquals("{\"unit\":\"mb\"}", call.function.arguments)
    }
}
