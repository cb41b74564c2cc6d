package com.valronia.video_compressor.screens.aiChat

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.agent.IvaAgent
import org.junit.After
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
        // The chat's agent, until the job manager is the engine factory's product.
        val app = RuntimeEnvironment.getApplication()
        com.bumptech.glide.d_2.e = { object : IvaAgent { override val context: Context = app; override fun release() {} } }
    }

    @After
    fun stop() {
        server.stop()
        com.bumptech.glide.d_2.e = null
    }

    private fun texts(activity: AiChatActivity) =
        Semantics.texts(Semantics.root(activity.findViewById<ViewGroup>(android.R.id.content)))

    private fun waitFor(activity: AiChatActivity, what: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            Semantics.settle()
            val texts = texts(activity)
            if (what(texts)) return texts
            if (System.currentTimeMillis() > end) throw AssertionError("not shown: $texts")
            Thread.sleep(50)
        }
    }

    @Test
    fun openChatLogsInGreetsAndStreamsTheReply() {
        val activity = Robolectric.buildActivity(AiChatActivity::class.java).setup().get()
        // Guest login and init: the server's opening names the session it opened.
        val opening = waitFor(activity) { t -> t.any { it.startsWith("IVA: Hi guest") } }
        assertTrue(opening.any { it.contains(server.sessions.keys.single()) })

        val root = Semantics.root(activity.findViewById<ViewGroup>(android.R.id.content))
        val field = Semantics.all(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("shrink my holiday video"))
        Semantics.settle()
        Semantics.click(root, "Send")

        val shown = waitFor(activity) { t -> t.any { it.startsWith("IVA: You wrote") } }
        assertTrue(shown.contains("You: shrink my holiday video"))
        assertTrue(shown.contains("IVA: You wrote \"shrink my holiday video\" (4 words)."))
    }
}
