/*
 * Runs CompressionLoop against an IvaServer running in the same process. The loop is built over an
 * IvaBackend with a guest auth repository, and over an McpHost whose tools come from the global
 * McpHost.toolFactory. The first test installs one tool, opens and connects a session, submits a
 * message naming the tool, and waits on callbacks through CompletableDeferreds. It then checks the
 * arguments the tool received and the reply that came back. The second test submits before any
 * session exists. stop resets toolFactory, so a tool installed in one test cannot reach another.
 */
package app.actions

import app.backend.BackendClients
import app.backend.DefaultChatRepository
import app.backend.IvaBackend
import app.chat.GuestAuthRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.iva.IvaServer

@RunWith(RobolectricTestRunner::class)
class CompressionLoopTest {
    private lateinit var server: IvaServer

    @Before
    fun start() {
        server = IvaServer.start()
    }

    @After
    fun stop() {
        IvaServer.stop()
        McpHost.toolFactory = null
    }

    /**
     * Each call builds a new loop and auth repository on the Default dispatcher, and the last
     * lambda always gives an empty string.
     */
    private fun loop(): CompressionLoop {
        val auth = GuestAuthRepository(DefaultChatRepository, BackendClients.authClient.value)
        val backend = IvaBackend(auth, "21.8.0", BackendClients.chatClient.value, BackendClients.uploadClient.value, MutableStateFlow("openai"))
        return CompressionLoop(backend, McpHost({}, "21.8.0"), CoroutineScope(Dispatchers.Default)) { "" }
    }

    @Test
    fun toolCallRunsThroughTheRegistryAndItsResultGoesBack() = runBlocking {
        val seen = ArrayList<JsonObject>()
        // The tool records each argument object it gets and answers with a fixed JSON result.
        McpHost.toolFactory = {
            listOf(ToolEntry(ToolSpec("app_get_storage_info", "Storage", JsonObject(emptyMap()))) { args ->
                seen.add(args)
                ToolResult(buildJsonObject { put("freeBytes", 1234) }.toString())
            })
        }
        val loop = loop()
        val replies = ArrayList<String>()
        val opening = CompletableDeferred<String>()
        val done = CompletableDeferred<Unit>()
        loop.onOpening = { text, _ -> opening.complete(text) }
        loop.onAssistantMessage = { replies.add(it) }
        loop.onTurnFinished = { done.complete(Unit) }
        // The callbacks are set before the opening is posted, and the opening is awaited only
        // after connect. Its text must contain the sessionId that connect set.
        loop.postOpening("", null)
        assertTrue(loop.connect(1))
        assertTrue(withTimeout(30_000) { opening.await() }.contains(loop.sessionId!!))
        loop.submit("please run app_get_storage_info {\"unit\":\"mb\"}")
        withTimeout(30_000) { done.await() }
        // toString on a JSON string value keeps its quotes, so trim('"') turns "\"mb\"" into mb.
        assertEquals("mb", seen.single()["unit"].toString().trim('"'))
        // Exactly one assistant message is expected, and it carries the tool's JSON result back.
        assertEquals(listOf("The tool answered: {\"freeBytes\":1234}"), replies)
    }

    @Test
    fun unknownToolAndMissingSessionAreErrors() = runBlocking {
        val loop = loop()
        val errors = ArrayList<String>()
        loop.onError = { errors.add(it) }
        // No session yet: the turn is refused.
        loop.submit("hello")
        // This polls every 20 ms, and withTimeout stops it after 30 seconds if no error arrives.
        withTimeout(30_000) { while (errors.isEmpty()) kotlinx.coroutines.delay(20) }
        assertEquals(1, errors.size)
        // A new host with no tool of this name reports an error result; if the call threw, the
        // test would fail.
        assertTrue(McpHost({}, "").call("compression_play_output", "{}").isError)
    }
}
