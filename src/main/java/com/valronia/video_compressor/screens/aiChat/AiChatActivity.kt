package com.valronia.video_compressor.screens.aiChat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import androidx.lifecycle.lifecycleScope
import aichat.ui.FlowSinkCollector
import app.chat.ui.AiChatScreen
import app.chat.ui.AssistantSession
import app.chat.ui.ChatSheetHost
import app.chat.ui.IvaReportSubmission
import app.chat.ui.LocalAdHost
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.chat.ui.ChatViewModel
import app.host.IvaChatHost

/** The IVA chat screen: hosts the chat sheet [AiChatScreen] over the session's [ChatViewModel]. */
open class AiChatActivity : ComponentActivity(), ChatSheetHost {
    lateinit var viewModel: ChatViewModel

    /** Reports on replies, sent on to the feedback endpoint by [FlowSinkCollector]. */
    val reportSubmissions = MutableSharedFlow<IvaReportSubmission>(extraBufferCapacity = 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IvaChatHost.ensureEngineInstalled(this)
        AssistantSession.versionName = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull() ?: ""
        val screen = AiChatScreen()
        viewModel = AssistantSession.obtain(screen.key)
        AssistantSession.hostCount++
        lifecycleScope.launch { reportSubmissions.collect(FlowSinkCollector.INSTANCE) }
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) {
                    CompositionLocalProvider(LocalAdHost provides this) { screen.Content() }
                }
            }
        }
    }

    override fun dismiss() = finish()

    override fun report(message: String, issues: List<String>) {
        reportSubmissions.tryEmit(IvaReportSubmission(message, issues, viewModel.currentSessionId()))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        viewModel.onBackPressed()
        if (!viewModel.confirmExit.value && !viewModel.confirmCancelJob.value) super.onBackPressed()
    }

    override fun onDestroy() {
        AssistantSession.hostCount--
        AssistantSession.releaseIfUnheld()
        super.onDestroy()
    }
}
