/*
 * onCreate ties this activity to a shared AssistantSession: it takes the view model keyed by the
 * screen and raises the session's host count. onDestroy lowers the count and lets the session
 * release itself once no host holds it. In between, coroutines on lifecycleScope relay the view
 * model's event flows to playback, comparison, sharing, deletion and the system video picker, and
 * relay reports to their collector. Results from the picker and from the system delete dialog come
 * back through launchers registered as properties.
 */
package com.valronia.video_compressor.screens.aiChat

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.chat.ui.PickedMedia
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import androidx.lifecycle.lifecycleScope
import aichat.ui.AiChatStartCollector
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
import app.launcher.LaunchRouter
import app.chat.ui.CompareAction
import app.chat.ui.CompareRequest
import app.chat.ui.DeleteAction
import app.chat.ui.DeleteOriginalAction
import app.chat.ui.OpenRequest
import app.chat.ui.ShareAction
import app.chat.ui.ShareRequest
import utils.FormatUtils

/** The IVA chat screen: hosts the chat sheet [AiChatScreen] over the session's [ChatViewModel]. */
open class AiChatActivity : ComponentActivity(), ChatSheetHost {
    lateinit var viewModel: ChatViewModel

    /** Reports on replies, sent on to the feedback endpoint by [FlowSinkCollector]. */
    val reportSubmissions = MutableSharedFlow<IvaReportSubmission>(extraBufferCapacity = 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IvaChatHost.ensureEngineInstalled(this)
        // getPackageInfo can throw and versionName can be null; in either case an empty string is
        // stored.
        AssistantSession.versionName = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull() ?: ""
        val screen = AiChatScreen()
        viewModel = AssistantSession.obtain(screen.key)
        // Each host adds one, overlay subclasses included; the matching decrement is in onDestroy.
        AssistantSession.hostCount++
        lifecycleScope.launch { reportSubmissions.collect(FlowSinkCollector.INSTANCE) }
        // What the chat asks of the screen: play an output, compare it, share it, delete an original.
        lifecycleScope.launch { viewModel.shareEvents.collect { FormatUtils.playVideo(this@AiChatActivity, it) } }
        lifecycleScope.launch { viewModel.chatEvents.collect { onChatEvent(it) } }
        lifecycleScope.launch { viewModel.pickerEvents.collect { pickVideos.launch("video/*") } }
        // The screens the chat's navigation tools open (app_open_purchase_screen, ...), while the chat is started.
        lifecycleScope.launch { AiChatStartCollector(1, this@AiChatActivity).run() }
        // LocalAdHost gives the composables this activity as their ad host.
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) {
                    CompositionLocalProvider(LocalAdHost provides this) { screen.Content() }
                }
            }
        }
    }

    override fun dismiss() = finish()

    /** The system's picker; the picked videos, with their path, name, size and duration from the media store, go to the chat. */
    private val pickVideos = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val picked = uris.map { uri ->
            val columns = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION)
            // Columns are read by position: 0 path, 1 name, 2 size, 3 duration, and PickedMedia
            // takes duration before size. A null cursor and an empty cursor both fall through to
            // the elvis below. That gives a row with no path, the URI's last segment as its name,
            // and zeros for duration and size.
            contentResolver.query(uri, columns, null, null, null)?.use { c ->
                if (c.moveToFirst()) PickedMedia(uri.toString(), c.getString(0), c.getString(1) ?: uri.lastPathSegment.orEmpty(), c.getLong(3), c.getLong(2)) else null
            } ?: PickedMedia(uri.toString(), null, uri.lastPathSegment.orEmpty(), 0L, 0L)
        }
        viewModel.onMediaPicked(picked)
    }

    /**
     * Events whose path may be null (a compare's source, a share path, an original to delete) do
     * nothing when that path is missing.
     */
    private fun onChatEvent(event: Any) {
        when (event) {
            is OpenRequest -> FormatUtils.playVideo(this, event.path)
            is CompareRequest -> compare(event.outputPath, event.sourcePath)
            // The queue dock's compare, share and delete of a done row.
            is CompareAction -> event.sourcePath?.let { compare(event.outputPath, it) }
            is ShareRequest -> event.path?.let { share(it) }
            is ShareAction -> share(event.outputPath)
            is DeleteAction -> viewModel.deleteOutputFile(event.outputPath)
            is DeleteOriginalAction -> event.sourcePath?.let { deleteOriginal(event, it) }
        }
    }

    /** The delete of an original that waits on the system's dialog; its outcome goes to that [LaunchRouter]. */
    private var deleting: LaunchRouter? = null
    /**
     * Like pickVideos, this is registered during construction, before the activity starts, as
     * registerForActivityResult requires.
     */
    private val deleteRequest = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        deleting?.let { if (result.resultCode == RESULT_OK) it.onSuccess() else it.onCancel() }
        // Cleared after each result, so a stale router cannot receive a second outcome.
        deleting = null
    }

    /** A media item (API 30+) is deleted by the system once the user allows it there; a file, or before API 30, directly. */
    private fun deleteOriginal(action: DeleteOriginalAction, source: String) {
        val router = LaunchRouter(this).apply { holder = action }
        if (Build.VERSION.SDK_INT < 30 || !source.startsWith("content://media/")) return viewModel.deleteOriginalFile(source, router)
        try {
            val request = MediaStore.createDeleteRequest(contentResolver, listOf(Uri.parse(source)))
            // Set before launch so the result callback finds the router.
            deleting = router
            deleteRequest.launch(IntentSenderRequest.Builder(request.intentSender).build())
        } catch (e: Exception) {
            // A failed parse or request reports through onError, so the router is not left
            // waiting.
            router.onError(e)
        }
    }

    private fun compare(outputPath: String, sourcePath: String) = startActivity(
        Intent(this, IvaCompareActivity::class.java)
            .putExtra(IvaCompareActivity.EXTRA_OUTPUT_PATH, outputPath)
            .putExtra(IvaCompareActivity.EXTRA_ORIGINAL_PATH, sourcePath),
    )

    private fun share(path: String) {
        // The path becomes a URI through FormatUtils, and the read grant lets the receiving app
        // open it. The chooser has no title.
        val share = Intent(Intent.ACTION_SEND).setType("video/*")
            .putExtra(Intent.EXTRA_STREAM, FormatUtils.uriFromPath(this, path))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(share, null))
    }

    override fun report(message: String, issues: List<String>) {
        // tryEmit never suspends. Once four reports are buffered and unread, a further one is
        // dropped instead of sent.
        reportSubmissions.tryEmit(IvaReportSubmission(message, issues, viewModel.currentSessionId()))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The view model sees the back press first. If it then asks to confirm leaving or
        // cancelling a job, the activity stays open.
        viewModel.onBackPressed()
        if (!viewModel.confirmExit.value && !viewModel.confirmCancelJob.value) super.onBackPressed()
    }

    override fun onDestroy() {
        // Decrement first, so releaseIfUnheld sees the count without this host.
        AssistantSession.hostCount--
        AssistantSession.releaseIfUnheld()
        super.onDestroy()
    }
}
