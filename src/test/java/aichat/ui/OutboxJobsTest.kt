/*
 * Checks that a finished job's event reaches its chat session through a local IVA server and
 * leaves no queued events behind, and that a job without IVA context is never queued. Each test
 * starts the server first and stops it afterwards, so every run sees fresh recorded turns.
 */
package aichat.ui

import app.backend.BackendClients
import app.backend.DefaultChatRepository
import app.backend.IvaBackend
import app.chat.GuestAuthRepository
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.model.ProcessingInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.iva.IvaServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OutboxJobsTest {
    private lateinit var server: IvaServer

    @Before
    fun start() {
        server = IvaServer.start()
    }

    @After
    fun stop() = IvaServer.stop()

    @Test
    fun finishedIvaJobReachesItsChatSessionAsJobUpdated() {
        val app = RuntimeEnvironment.getApplication()
        // Opens a real session on the local server so the event has a session id to reach.
        val sessionId = runBlocking {
            IvaBackend(GuestAuthRepository(DefaultChatRepository, BackendClients.authClient.value), "21.8.0",
                BackendClients.chatClient.value, BackendClients.uploadClient.value, MutableStateFlow("openai")).createSession().sessionId
        }
        // The 300-byte file at outputPath is the result size that the compression ratio below is
        // derived from.
        val output = File(app.filesDir, "out.mp4").apply { writeBytes(ByteArray(300)) }
        val info = ProcessingInfo().apply {
            setIvaContext(1, sessionId, "job_1", "f0-AAAAAA")
            outputPath = output.path
            originalSize = 1000L
        }
        OutboxJobs.reportJobEvent(app, info, JobPhase.SUCCESS)
        // Delivery is asynchronous, so both waits poll every 50 ms and share one 30-second
        // deadline.
        val end = System.currentTimeMillis() + 30_000
        while (server.turns.none { it["role"]?.jsonPrimitive?.content == "app_event" } && System.currentTimeMillis() < end) Thread.sleep(50)
        // single() fails if no app_event turn arrived or if more than one did, so a duplicate
        // delivery fails the test; the turn's content is itself a JSON string, parsed again here.
        val event = Json.parseToJsonElement(server.turns.single { it["role"]!!.jsonPrimitive.content == "app_event" }["content"]!!.jsonPrimitive.content).jsonObject
        assertEquals("job_updated", event["event"]!!.jsonPrimitive.content)
        assertEquals("job_1", event["jobId"]!!.jsonPrimitive.content)
        assertEquals("success", event["state"]!!.jsonPrimitive.content)
        // 300 of 1000 bytes: 70 % saved.
        assertEquals("70.0", event["sizeStats"]!!.jsonObject["compressionRatio"]!!.jsonPrimitive.content)
        // Delivered, so nothing stays queued.
        while (File(app.filesDir, "iva_pending_job_events.json").exists() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(!File(app.filesDir, "iva_pending_job_events.json").exists())
    }

    @Test
    fun eventOfANonIvaJobIsNotQueued() {
        val app = RuntimeEnvironment.getApplication()
        // With only jobToken and jobId set and no IVA context, no queue file may be written, and
        // this is checked at once without waiting.
        OutboxJobs.reportJobEvent(app, ProcessingInfo().apply { jobToken = "s"; jobId = "job_2" }, JobPhase.FAILED)
        assertTrue(!File(app.filesDir, "iva_pending_job_events.json").exists())
    }
}
