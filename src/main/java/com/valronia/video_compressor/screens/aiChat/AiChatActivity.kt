package com.valronia.video_compressor.screens.aiChat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import aichat.ui.FlowSinkCollector
import app.chat.ui.IvaReportSubmission
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.chat.ui.ChatViewModel
import app.chat.ui.TextMessage
import app.host.IvaChatHost
import com.valronia.video_compressor.R
import com.valronia.video_compressor.iva.presentation.chat.ChatRole

/** The IVA chat screen: the feed of the chat's view model, its quick replies and the input line. */
class AiChatActivity : ComponentActivity() {
    lateinit var viewModel: ChatViewModel

    /** Reports on replies, sent on to the feedback endpoint by [FlowSinkCollector]. */
    val reportSubmissions = MutableSharedFlow<IvaReportSubmission>(extraBufferCapacity = 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IvaChatHost.ensureEngineInstalled(this)
        val version = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull() ?: ""
        viewModel = ChatViewModel("AiChatScreen", version)
        lifecycleScope.launch { reportSubmissions.collect(FlowSinkCollector.INSTANCE) }
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) {
                    ChatScreen(viewModel) { reply ->
                        reportSubmissions.tryEmit(IvaReportSubmission(reply, emptyList(), viewModel.currentSessionId()))
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        viewModel.onBackPressed()
        if (!viewModel.confirmExit.value && !viewModel.confirmCancelJob.value) super.onBackPressed()
    }

    override fun onDestroy() {
        viewModel.shutdown()
        super.onDestroy()
    }
}

@Composable
private fun ChatScreen(model: ChatViewModel, onReport: (String) -> Unit) {
    val messages by model.messages.collectAsState()
    val quickActions by model.quickActions.collectAsState()
    val inputEnabled by model.inputEnabled.collectAsState()
    val connectFailed by model.connectFailed.collectAsState()
    val sessionReady by model.sessionReady.collectAsState()
    Column(Modifier.fillMaxSize().padding(12.dp)) {
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
            for (message in messages) {
                if (message is TextMessage) {
                    val prefix = when (message.role) {
                        ChatRole.USER -> "You: "
                        ChatRole.ASSISTANT -> "IVA: "
                        ChatRole.SYSTEM -> ""
                    }
                    Text(prefix + message.text, Modifier.padding(vertical = 4.dp))
                    if (message.role == ChatRole.ASSISTANT && !message.isStreaming) {
                        TextButton(onClick = { onReport(message.text) }) { Text(stringResource(R.string.iva_chat_report)) }
                    }
                }
            }
        }
        if (!sessionReady && !connectFailed) Text(stringResource(R.string.iva_chat_connecting))
        if (connectFailed) {
            OutlinedButton(onClick = { model.retry() }) { Text(stringResource(R.string.iva_chat_retry)) }
        }
        Row {
            for (action in quickActions) {
                OutlinedButton(onClick = { model.sendText(action, "quick_reply") }, Modifier.padding(end = 4.dp)) { Text(action) }
            }
        }
        Row(Modifier.fillMaxWidth()) {
            TextField(
                value = model.inputState.value,
                onValueChange = { model.inputState.value = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.iva_chat_input_hint)) },
            )
            Button(
                onClick = {
                    if (model.sendText(model.inputValue().text, "keyboard")) {
                        model.inputState.value = androidx.compose.ui.text.input.TextFieldValue()
                    }
                },
                enabled = inputEnabled,
                modifier = Modifier.padding(start = 8.dp),
            ) { Text(stringResource(R.string.iva_chat_send)) }
        }
    }
}
