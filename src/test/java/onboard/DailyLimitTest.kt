package onboard

import aichat.ui.IvaJobManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import app.actions.CompressionLoop
import app.actions.McpHost
import app.backend.BackendClients
import app.backend.DefaultChatRepository
import app.backend.IvaBackend
import app.chat.GuestAuthRepository
import app.chat.ui.PickedMedia
import app.host.IvaChatHost
import compress.TestVideos
import java.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.iva.IvaServer
import testsupport.ServiceHost

/**
 * The chat's daily compression limits (Remote Config defaults: 1 a day free, 10 premium), counted by the jobs that
 * succeed: after one compression a free user's next compress_video is refused within the same chat; a premium user's starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class DailyLimitTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun stop() {
        IvaServer.stop()
        McpHost.toolFactory = null
        com.bumptech.glide.d_2.e = null
        IvaChatHost.agent = null
        app.host.HostHolder.host = null
        com.bumptech.glide.d_2.y?.edit()?.remove("subscriptionType")?.commit()
    }

    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000L
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            Thread.sleep(16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            ServiceHost.get().follow()
        }
    }

    /** One chat turn against the stand-in server: what the named tool answered. */
    private fun turn(loop: CompressionLoop, text: String): JSONObject {
        val reply = CompletableDeferred<String>()
        loop.onAssistantMessage = { reply.complete(it) }
        CoroutineScope(Dispatchers.Default).launch { loop.submit(text) }
        waitUntil("no reply to: $text") { reply.isCompleted }
        return JSONObject(reply.getCompleted().removePrefix("The tool answered: "))
    }

    /** Proposes a plan for the chat's file and confirms it: the compress tool's answer. */
    private fun compress(agent: IvaJobManager, loop: CompressionLoop): JSONObject {
        val plan = "{\"fileIds\":[\"" + agent.inputsById.keys.single() + "\"],\"settings\":{\"profile\":\"SMALL\",\"outputFormat\":\"mp4\"," +
            "\"videoCodec\":\"h264\",\"compressionSpeed\":\"fast\",\"removeAudio\":false,\"audioChannel\":\"original\"," +
            "\"audioBitratePercent\":100,\"highQualityAudio\":false,\"output\":{\"fileName\":\"out\",\"useOriginalFileName\":true}}}"
        val token = turn(loop, "compression_validate_and_propose $plan").getString("confirmationToken")
        return turn(loop, "go compression_compress_video {\"confirmationToken\":\"$token\"}")
    }

    @Test
    fun afterOneCompressionTheFreeLimitRefusesTheNextAndPremiumStartsIt() {
        val app = RuntimeEnvironment.getApplication()
        IvaServer.start()
        IvaChatHost.ensureEngineInstalled(app)
        val video = TestVideos.make(tmp.root, "clip.mp4", seconds = 2)
        val agent = com.bumptech.glide.d_2.e!!.invoke(PickedMedia(Uri.fromFile(video).toString(), video.path, video.name, 2000, video.length())) as IvaJobManager
        val auth = GuestAuthRepository(DefaultChatRepository, BackendClients.authClient.value)
        val backend = IvaBackend(auth, "21.8.0", BackendClients.chatClient.value, BackendClients.uploadClient.value, MutableStateFlow("openai"))
        val loop = CompressionLoop(backend, McpHost({}, "21.8.0"), CoroutineScope(Dispatchers.Default)) { "" }
        runBlocking { loop.connect(1) }

        assertEquals("started", compress(agent, loop).getString("status"))
        waitUntil("the first job did not succeed") { agent.lastResult != null }
        val usage = app.getSharedPreferences("iva_chat_usage", Context.MODE_PRIVATE)
        waitUntil("the success was not counted") { usage.getInt("aiChat.compressionCountToday", 0) == 1 }

        val refused = compress(agent, loop)
        assertFalse(refused.getBoolean("success"))
        assertTrue(refused.getString("error"), refused.getString("error").startsWith("Daily compression limit reached") && "subscribe to Premium" in refused.getString("error"))

        val appData = com.bumptech.glide.d_2.y ?: app.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE).also { com.bumptech.glide.d_2.y = it }
        appData.edit().putStringSet("subscriptionType", setOf("yearly_premium")).commit()
        assertEquals("started", compress(agent, loop).getString("status"))
    }
}
