/*
 * Exercises two read-only chat tools through a real CompressionLoop against IvaServer.
 * history_read answers from a JSON-lines ledger that is written into filesDir before the engine
 * loads it. app_describe_ui answers from the app map, with the Home assistant entry tailored to
 * the current user. Each test starts the server, installs the engine, builds the backend and loop
 * the same way, and connects before any turn. The turn helper suspends inside runBlocking instead
 * of polling the looper.
 */
package app.chat.tools

import app.actions.CompressionLoop
import app.actions.McpHost
import app.backend.BackendClients
import app.backend.DefaultChatRepository
import app.backend.IvaBackend
import app.chat.GuestAuthRepository
import app.host.IvaChatHost
import app.runhistory.WorkflowHistory
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.iva.IvaServer

@RunWith(RobolectricTestRunner::class)
class WorkflowHistoryToolTest {
    @After
    fun stop() {
        IvaServer.stop()
        // The app map hook is cleared along with the others, so the next test does not inherit
        // this test's provider.
        com.bumptech.glide.AppMapHolder.appMapProvider = null
        McpHost.toolFactory = null
        com.bumptech.glide.d_2.engineFactory = null
        app.host.HostHolder.host = null
    }

    /** Asks the model (the stand-in server) for one turn and returns what the tool's result became. */
    private suspend fun turn(loop: CompressionLoop, text: String): JSONObject {
        val reply = CompletableDeferred<String>()
        // The callback is set before submit, so a reply delivered during submit still completes
        // the deferred.
        loop.onAssistantMessage = { reply.complete(it) }
        loop.submit(text)
        // withTimeout bounds the wait at 30 s and throws instead of hanging when no reply comes.
        return JSONObject(withTimeout(30_000) { reply.await() }.removePrefix("The tool answered: "))
    }

    @Test
    fun historyReadListsThePastRunsAndFindsEntries() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The ledger a previous launch left: one run that failed for space and closed, one that died.
        File(app.filesDir, "agent").mkdirs()
        // Each line is one ledger entry: an "anchor" entry opens a run, and an "end" entry closes
        // it. r-1 has four entries and ends closed, while r-2 has two entries and no end.
        File(app.filesDir, "agent/workflow_history.jsonl").writeText(
            listOf(
                """{"at":1,"k":"anchor","node":"run","via":"open","who":"system","to":{"run":{"id":"r-1","started":"09:00"}}}""",
                """{"at":2,"k":"enter","node":"Compressor","who":"user"}""",
                """{"at":3,"k":"fail","node":"compress","via":"no_space","who":"system"}""",
                """{"at":4,"k":"end","node":"run","via":"closed","who":"user","to":{"status":"closed"}}""",
                """{"at":5,"k":"anchor","node":"run","via":"open","who":"system","to":{"run":{"id":"r-2","started":"10:00"}}}""",
                """{"at":6,"k":"enter","node":"Home","who":"user"}""",
            ).joinToString("\n") + "\n",
        )
        IvaServer.start()
        IvaChatHost.ensureEngineInstalled(app)
        // The ledger is loaded in the background after installation, so the test polls every 20 ms
        // until WorkflowHistory.loaded before asking for it.
        withTimeout(30_000) { while (!WorkflowHistory.loaded) delay(20) }
        val auth = GuestAuthRepository(DefaultChatRepository, BackendClients.authClient.value)
        val backend = IvaBackend(auth, "21.8.0", BackendClients.chatClient.value, BackendClients.uploadClient.value, MutableStateFlow("openai"))
        val loop = CompressionLoop(backend, McpHost({}, "21.8.0"), CoroutineScope(Dispatchers.Default)) { "" }
        loop.connect(1)

        val runs = turn(loop, "what happened before? history_read {}").getJSONArray("runs")
        assertEquals(2, runs.length())
        // Runs are listed newest first, so r-2 comes before r-1.
        assertEquals("r-2", runs.getJSONObject(0).getString("id"))
        // r-2 has anchor and enter as its two entries and no end entry, which gives "ended
        // unknown".
        assertEquals("entered at Home, 2 entries, ended unknown", runs.getJSONObject(0).getString("summary"))
        assertEquals("closed", runs.getJSONObject(1).getString("status"))
        // r-1's summary names its first entered node and its failure reason, not its closing
        // status, which is reported separately.
        assertEquals("entered at Compressor, 4 entries, failed: no_space", runs.getJSONObject(1).getString("summary"))

        val found = turn(loop, "has it failed before? history_read {\"kind\":\"fail\"}")
        assertEquals(1, found.getInt("count"))
        assertEquals("r-1", found.getJSONArray("matches").getJSONObject(0).getString("run"))
        // i is the zero-based index within the run: anchor 0, enter 1, fail 2.
        assertEquals(2, found.getJSONArray("matches").getJSONObject(0).getInt("i"))

        val window = turn(loop, "show run r-1: history_read {\"run_id\":\"r-1\",\"from\":1,\"to\":3}").getJSONArray("entries")
        // The window from 1 to 3 returns indexes 1 and 2, so "to" is exclusive and the window
        // yields enter and fail.
        assertEquals(listOf("enter", "fail"), (0 until window.length()).map { window.getJSONObject(it).getJSONObject("e").getString("k") })
    }

    @Test
    fun appDescribeUiAnswersFromTheShippedAppMapWithThisUsersAssistantEntry() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        IvaServer.start()
        IvaChatHost.ensureEngineInstalled(app)
        val auth = GuestAuthRepository(DefaultChatRepository, BackendClients.authClient.value)
        val backend = IvaBackend(auth, "21.8.0", BackendClients.chatClient.value, BackendClients.uploadClient.value, MutableStateFlow("openai"))
        val loop = CompressionLoop(backend, McpHost({}, "21.8.0"), CoroutineScope(Dispatchers.Default)) { "" }
        loop.connect(1)

        val screens = turn(loop, "where do I start? app_describe_ui {}").getJSONArray("screens")
        val home = (0 until screens.length()).map { screens.getJSONObject(it) }.first { it.getString("name") == "Home" }
        val entry = (0 until home.getJSONArray("components").length()).map { home.getJSONArray("components").getJSONObject(it) }
            .first { it.getString("name") == "Assistant entry" }
        // The map's Home entry is told how this user's assistant entry looks (the remote variant 0: the typing bar).
        assertEquals("under the header", entry.getString("where"))
        assertEquals(true, entry.getString("description").endsWith(" It looks like a rounded typing bar whose example prompt keeps changing."))
        // The screens are also checked in order, so the app map's order is part of the tool's
        // answer.
        assertEquals(listOf("Home", "Compressor", "Output Files", "Settings", "IVA chat"), (0 until screens.length()).map { screens.getJSONObject(it).getString("name") })
    }
}
