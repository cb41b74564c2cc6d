/*
 * Builds the chat sheet from the session model that AssistantSession.obtain returns for key. Every
 * state flow is collected once at the top. The sheet then draws the dialogs, the scrolling feed,
 * the queue dock, the status lines, the quick replies, the attach and speak buttons and the input
 * row, in that order. Speech input keeps its state in remembered holders, shared by a disposable
 * listener effect and a permission callback, and the recognised text lands in the model's input.
 * Most taps call the model directly, while delete confirmations and send go through
 * ChatActionRunner with a ViewModelHolder.
 */
package app.chat.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import app.chat.voice.PermissionTarget
import app.navigation.ScreenNavigator
import com.valronia.video_compressor.R
import com.valronia.video_compressor.iva.presentation.chat.ChatRole
import speech.SpeechController

/**
 * The chat sheet of the screen [key] (kind 24: the IVA chat): the feed of the session's
 * [ChatViewModel], its quick replies and the input line. [onDismiss] closes the sheet.
 */
class SheetContent(private val key: String, private val kind: Int) {

    @Composable
    fun Render(onDismiss: () -> Unit) {
        // The model is asked for again on every recomposition. The holder below is remembered per
        // model, so it is rebuilt only when a different model comes back.
        val model = AssistantSession.obtain(key)
        // This is read during composition because CompositionLocal.current is composable-only and
        // can't be read inside the report callback.
        val host = LocalAdHost.current
        val messages by model.messages.collectAsState()
        val quickActions by model.quickActions.collectAsState()
        val inputEnabled by model.inputEnabled.collectAsState()
        val connectFailed by model.connectFailed.collectAsState()
        val sessionReady by model.sessionReady.collectAsState()
        val upgradePrompt by model.upgradePrompt.collectAsState()
        val confirmExit by model.confirmExit.collectAsState()
        val confirmCancelJob by model.confirmCancelJob.collectAsState()
        val pendingDelete by model.pendingAttachmentState.collectAsState()
        // The flag is kept in the sheet and not in the model, so an open report dialog is lost
        // when Render leaves composition.
        var reporting by remember { mutableStateOf(false) }
        val colors = currentChatColors()
        val holder = remember(model) { ViewModelHolder(model) }
        // Speech input: the input before speech, its text, the status line, whether anything was heard, listening.
        val context = LocalContext.current
        // The controller and the five holders are remembered without keys, so they last as long as
        // this Render stays in composition. The listener and the permission handler read and write
        // these same holder objects.
        val speech = remember { SpeechController(context) }
        val speechInput = remember { mutableStateOf(TextFieldValue()) }
        val speechBase = remember { mutableStateOf("") }
        val speechStatus = remember { mutableStateOf("") }
        val speechHeard = remember { mutableStateOf(false) }
        val listening = remember { mutableStateOf(false) }
        // The effect is keyed on a controller that never changes here, so the listener is
        // installed once and disposed when the sheet leaves. The cast requires the wrapper to
        // return a DisposableEffectResult, or composition throws.
        DisposableEffect(speech) {
            DisposableSpeechEffect(speech, listening, speechBase, model, speechHeard, speechStatus, context)(this) as DisposableEffectResult
        }
        // Remembered per controller, so the launcher keeps a single callback. It takes the
        // permission result, and the speak button also calls it with true directly.
        val onPermission = remember(speech) { SpeechActionLambda(model, speech, context, speechInput, speechBase, speechStatus, speechHeard, listening, 0) }
        // The launcher is registered during composition, before any tap can launch it.
        val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { onPermission(it) }
        // The window resizes above the keyboard while the chat shows (HostViewWrapper kind 0), as the input sits at the bottom.
        val view = LocalView.current
        // The effect is keyed on the view, so its result is disposed when the sheet leaves or the
        // view changes. It is invoked with null and cast the same way as the speech effect.
        DisposableEffect(view) { HostViewWrapper(0, view)(null) as DisposableEffectResult }
        // Each event on closeEvents runs onDismiss. The collector restarts only when a different
        // model is returned.
        LaunchedEffect(model) { model.closeEvents.collect { onDismiss() } }
        if (reporting) {
            // The reasons are copied with toList before they reach the host. The first lambda
            // clears reporting when the dialog closes.
            FeedbackDialogs.feedbackDialog({ reporting = false }) { text, reasons -> host.report(text, reasons.toList()) }
        }
        if (confirmExit) {
            // An outside tap answers false, like the first button, so an exit is confirmed only
            // through the second button.
            Dialog(onDismissRequest = { model.onExitAnswered(false) }) {
                ControlsContent(1, colors, { model.onExitAnswered(false) }, { model.onExitAnswered(true) })()
            }
        }
        if (confirmCancelJob) {
            // Follows the same false/true wiring as the exit dialog, but with ControlsContent's
            // other kind and the cancel-job answers.
            Dialog(onDismissRequest = { model.onCancelJobAnswered(false) }) {
                ControlsContent(0, colors, { model.onCancelJobAnswered(false) }, { model.onCancelJobAnswered(true) })()
            }
        }
        // pendingAttachmentState is set by the single-card and group-card delete callbacks below.
        // Kind 14 handles keep and outside taps, and kind 15 handles confirm. This function never
        // resets the state itself.
        pendingDelete?.let { card ->
            AlertDialog(
                onDismissRequest = { ChatActionRunner(14, holder)() },
                title = { Text(stringResource(R.string.iva_delete_output_title)) },
                text = { Text(card.fileName) },
                confirmButton = { TextButton(onClick = { ChatActionRunner(15, holder)() }) { Text(stringResource(R.string.iva_delete_output_confirm)) } },
                dismissButton = { TextButton(onClick = { ChatActionRunner(14, holder)() }) { Text(stringResource(R.string.iva_delete_output_keep)) } },
            )
        }
        Column(Modifier.fillMaxSize().background(colors.background).padding(12.dp)) {
            // The feed follows its newest item, as the chat's scroll-to-bottom state does.
            val feedScroll = rememberScrollState()
            // maxValue grows as content is added, and each new value scrolls straight to the
            // bottom, so new and streaming text stays in view. scrollTo jumps without animating.
            LaunchedEffect(feedScroll) { snapshotFlow { feedScroll.maxValue }.collect { feedScroll.scrollTo(it) } }
            Column(
                Modifier.weight(1f).fillMaxWidth().verticalScroll(feedScroll),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (message in messages) {
                    // The when has no else branch, so a message of any other type draws nothing.
                    when (message) {
                        is TextMessage -> {
                            // Chips inside a message send the label of the action at the tapped
                            // index, tagged "quick_reply" like the chips below the feed.
                            renderChatMessage(message, colors, inputEnabled) { m, i -> model.sendText(m.actions[i].label, "quick_reply") }
                            // The report link shows only under finished assistant messages.
                            // Streaming replies and other roles get none.
                            if (message.role == ChatRole.ASSISTANT && !message.isStreaming) {
                                TextButton(onClick = { reporting = true }) { Text(stringResource(R.string.iva_chat_report)) }
                            }
                        }
                        is ResultCardMessage -> renderFileMessage(
                            message, colors,
                            onPlay = { model.openResult(message) },
                            onCompare = { model.compareResult(message) },
                            onShare = { model.shareMessage(message) },
                            onDelete = { model.pendingAttachmentState.value = message },
                            onDeleteOriginal = { model.deleteOriginal(message) },
                        )
                        is FileGroupMessage -> renderFileGroup(message, colors, object : FileActions {
                            // Open and play both call openResult, so these two row actions behave
                            // the same.
                            override fun onOpen(card: ResultCardMessage) = model.openResult(card)
                            override fun onPlay(card: ResultCardMessage) = model.openResult(card)
                            override fun onCompare(card: ResultCardMessage) = model.compareResult(card)
                            override fun onShare(card: ResultCardMessage) = model.shareMessage(card)
                            // Delete only stores the card, which raises the confirmation dialog
                            // above instead of acting at once.
                            override fun onDelete(card: ResultCardMessage) { model.pendingAttachmentState.value = card }
                            override fun onDeleteOriginal(card: ResultCardMessage) = model.deleteOriginal(card)
                            // Cancel on a group card and stop on a progress card both call
                            // onStopJobRequested.
                            override fun onCancel() = model.onStopJobRequested()
                        })
                        is ProgressCardMessage -> renderProgressMessage(
                            ActiveJobUi(message.fileName, message.progress, message.runningBytes, message.thumbnail),
                            message.terminal, colors,
                        ) { model.onStopJobRequested() }
                    }
                }
                // The banner sits at the end of the scrolled feed, after the newest message. It
                // opens the purchase screen for this sheet's key.
                if (upgradePrompt) renderUpgradeBanner { ScreenNavigator.openPurchaseScreen(key) }
            }
            // The dock and everything below it sit outside the scroll, so they take their own
            // height and the feed's weight(1f) gets the rest.
            renderQueueDock(holder, colors)
            // The connecting line shows only while the session is neither ready nor failed. Once
            // connectFailed is true, the retry button takes its place.
            if (!sessionReady && !connectFailed) Text(stringResource(R.string.iva_chat_connecting))
            if (connectFailed) {
                OutlinedButton(onClick = { model.retry() }) { Text(stringResource(R.string.iva_chat_retry)) }
            }
            Row {
                for (action in quickActions) {
                    // Each chip sends its own text with the same "quick_reply" tag as the
                    // in-message chips.
                    OutlinedButton(onClick = { model.sendText(action, "quick_reply") }, Modifier.padding(end = 4.dp)) { Text(action) }
                }
            }
            Row(Modifier.fillMaxWidth()) {
                // Attach waits for sessionReady, while speak and send follow inputEnabled.
                TextButton(onClick = { model.requestMediaPicker() }, enabled = sessionReady) { Text(stringResource(R.string.iva_chat_attach)) }
                TextButton(onClick = {
                    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                    PermissionOrPresetAction(0, PermissionTarget { onPermission(true) }, permissionLauncher, granted).invoke()
                }, enabled = inputEnabled && !listening.value) { Text(stringResource(R.string.iva_chat_speak)) }
            }
            // The speech listener empties this line when text is heard and fills it with the event
            // text when listening ends on an error.
            if (speechStatus.value.isNotEmpty()) Text(speechStatus.value)
            Row(Modifier.fillMaxWidth()) {
                // The field reads and writes the model's inputState directly, which is the same
                // state the speech listener writes, so spoken and typed text share one value.
                TextField(
                    value = model.inputState.value,
                    onValueChange = { model.inputState.value = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text(stringResource(R.string.iva_chat_input_hint)) },
                )
                // Send is gated only by inputEnabled. Runner kind 3 reaches the model through the
                // holder.
                Button(
                    onClick = { ChatActionRunner(3, holder)() },
                    enabled = inputEnabled,
                    modifier = Modifier.padding(start = 8.dp),
                ) { Text(stringResource(R.string.iva_chat_send)) }
            }
        }
    }
}

