package com.valronia.video_compressor.screens.aiChat

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.iva.IvaServer
import testsupport.Semantics

@RunWith(RobolectricTestRunner::class)
class AiChatActivityTest {
    private lateinit var server: IvaServer

    @Before
    fun start() {
        server = IvaServer.start()
    }

    @After
    fun stop() {
        IvaServer.stop()
        // The engine is installed once a process, with that test's application: each test has its own.
        com.bumptech.glide.d_2.e = null
        app.host.HostHolder.host = null
    }

    private fun texts(activity: AiChatActivity) =
        Semantics.texts(Semantics.root(activity.findViewById<ViewGroup>(android.R.id.content)!!))

    private fun waitFor(activity: AiChatActivity, what: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            Semantics.settle()
            val texts = texts(activity)
            if (what(texts)) return texts
            if (System.currentTimeMillis() > end) throw AssertionError("not shown: $texts; feed: ${activity.viewModel.messages.value}")
            Thread.sleep(50)
        }
    }

    @Test
    fun openChatLogsInGreetsAndStreamsTheReply() {
        val activity = Robolectric.buildActivity(AiChatActivity::class.java).setup().get()
        // Guest login and init: the server's opening names the session it opened.
        val opening = waitFor(activity) { t -> t.any { it.startsWith("IVA: Hi guest") } }
        assertTrue(opening.any { it.contains(server.sessions.keys.single()) })

        val root = Semantics.root(activity.findViewById<ViewGroup>(android.R.id.content)!!)
        val field = Semantics.all(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("shrink my holiday video"))
        Semantics.settle()
        Semantics.click(root, "Send")

        val shown = waitFor(activity) { t -> t.any { it.startsWith("IVA: You wrote") } }
        assertTrue(shown.contains("You: shrink my holiday video"))
        assertTrue(shown.contains("IVA: You wrote \"shrink my holiday video\" (4 words)."))

        // The input is open again for the next turn.
        val input = Semantics.all(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        input.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("under 10 MB"))
        Semantics.settle()
        Semantics.click(root, "Send")
        waitFor(activity) { t -> t.contains("IVA: You wrote \"under 10 MB\" (3 words).") }

        // Feedback on the reply reaches the feedback endpoint, under the guest's session.
        val report = Semantics.all(root).last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Report this reply" } }
        var clickable: SemanticsNode? = report
        while (clickable!!.config.getOrNull(SemanticsActions.OnClick) == null) clickable = clickable.parent
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        val end = System.currentTimeMillis() + 10_000
        while (server.feedback.isEmpty() && System.currentTimeMillis() < end) { Semantics.settle(); Thread.sleep(50) }
        val sent = server.feedback.single()
        assertEquals("report_dialog", sent["source"]!!.jsonPrimitive.content)
        assertEquals(server.sessions.keys.single(), sent["sessionId"]!!.jsonPrimitive.content)
        assertEquals("You wrote \"under 10 MB\" (3 words).", sent["message"]!!.jsonPrimitive.content)
    }

    @Test
    fun dailyCompressionLimitsFromRemoteConfigHold() {
        val app = RuntimeEnvironment.getApplication()
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        app.getSharedPreferences("iva_chat_usage", Context.MODE_PRIVATE).edit()
            .putString("aiChat.lastCompressionDay", today).putInt("aiChat.compressionCountToday", 1).commit()
        // Free: the limit is 1 a day, so the chat opens on the limit message and never connects.
        val free = Robolectric.buildActivity(AiChatActivity::class.java).setup().get()
        waitFor(free) { t -> t.any { it.startsWith("IVA: You have used all your free compressions") } }
        assertTrue(server.sessions.isEmpty())
        // Premium: the limit is 10, so one compression today does not stop the chat.
        val appData = com.bumptech.glide.d_2.y ?: app.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE).also { com.bumptech.glide.d_2.y = it }
        appData.edit().putStringSet("subscriptionType", setOf("yearly_premium")).commit()
        try {
            val premium = Robolectric.buildActivity(AiChatActivity::class.java).setup().get()
            waitFor(premium) { t -> t.any { it.startsWith("IVA: Hi guest") } }
        } finally {
            appData.edit().remove("subscriptionType").commit()
        }
    }
}
