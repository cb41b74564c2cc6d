/*
 * Runs the IVA chat activity against an IvaServer started for each test and reads the screen from
 * the Compose semantics trees of the activity and of any showing dialog. The helpers texts, nodes,
 * click and send each advance the main looper by a few frames before or after acting, so waitFor
 * and await can poll the texts until a condition holds. Every opened activity is recorded, and
 * @After destroys them, stops the server and clears the static hosts and caches that otherwise
 * leak between tests. The tests send the text the test server reacts to: a trailing tool name with
 * JSON arguments makes it call that app tool. They cover login and greeting, speech, reports, back
 * handling, navigation tools, compressing single files and batches, and the daily limits.
 */
package com.valronia.video_compressor.screens.aiChat

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration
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

@RunWith(RobolectricTestRunner::class)
class AiChatActivityTest {
    /**
     * Assigned in start() before each test and read by the tests to see sessions and feedback.
     */
    private lateinit var server: IvaServer

    @Before
    fun start() {
        server = IvaServer.start()
    }

    /** Each chat screen a test opens; closed after the test so that the chat session is released. */
    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<AiChatActivity>>()

    /**
     * The controller is recorded before setup() runs, so stop() reaches every screen the test
     * built.
     */
    private fun open(): AiChatActivity = Robolectric.buildActivity(AiChatActivity::class.java).also { opened += it }.setup().get()

    @After
    fun stop() {
        // Pause, stop and destroy follow the lifecycle order, so the screens shut down as they
        // would on a device.
        opened.forEach { it.pause().stop().destroy() }
        // The closed session stops its backend on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // The server is stopped only after the looper has run, so the session's shutdown can still
        // reach it.
        IvaServer.stop()
        // A test may set this host to a screen; clearing it keeps a later test from starting
        // activities from a destroyed one.
        app.navigation.ScreenNavigator.host = null
        // The engine is installed once a process, with that test's application: each test has its own.
        com.bumptech.glide.d_2.engineFactory = null
        // The host holders are static as well, so each is cleared for the next test to set up
        // again.
        app.host.HostHolder.host = null
        app.host.IvaChatHost.agent = null
        app.actions.McpHost.toolFactory = null
        // FileProvider keeps its roots from its first use in this JVM; each test has its own storage.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** The chat's texts from the Compose semantics tree, after the main looper ran its frames. */
    private fun texts(activity: AiChatActivity): List<String> {
        // Ten 16 ms steps, about 160 ms of frames, let pending recompositions land before the tree
        // is read.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        val out = ArrayList<String>()
        // A depth-first walk over the unmerged tree, so texts inside merged buttons are still seen
        // one by one, screen before dialog.
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach(::walk)
        }
        roots(activity).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /** The screen's Compose root, and the open dialog's when one shows. */
    private fun roots(activity: AiChatActivity): List<RootForTest> = listOfNotNull(
        find(activity.window.decorView),
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it) },
    )

    /**
     * Depth-first search for the first view that is a Compose root; it returns null when the tree
     * has none.
     */
    private fun find(v: View): RootForTest? =
        v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /**
     * Polls every 50 ms for up to 30 s and returns the texts that matched; a timeout reports the
     * message feed and the session state alongside the texts.
     */
    private fun waitFor(activity: AiChatActivity, what: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            val texts = texts(activity)
            if (what(texts)) return texts
            if (System.currentTimeMillis() > end) throw AssertionError("not shown: $texts; feed: ${activity.viewModel.messages.value} vm=${app.chat.ui.AssistantSession.describe(activity.viewModel)} active=${app.chat.ui.AssistantSession.describe(app.chat.ui.AssistantSession.activeViewModel)} hosts=${app.chat.ui.AssistantSession.hostCount}")
            Thread.sleep(50)
        }
    }

    /**
     * A pre-order list of every node, the screen's first and then the showing dialog's, so "last"
     * prefers a dialog's node and a row lower down.
     */
    private fun nodes(activity: AiChatActivity): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            out += n
            n.children.forEach(::walk)
        }
        roots(activity).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /** Clicks the last node showing [text] (or its nearest clickable parent). */
    private fun click(activity: AiChatActivity, text: String) {
        // Taking the last match means a dialog's "Send" or "Delete" wins over the same word behind
        // it on the chat.
        var n: SemanticsNode? = nodes(activity).last { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } }
        // Text nodes are often not clickable themselves, so the search climbs to the nearest
        // ancestor with an OnClick; with none, the !! below throws.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        // Calls the semantics action directly, the way an accessibility click would run, with no
        // touch event.
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        texts(activity)
    }

    /**
     * The first node that accepts SetText is the chat's input field; after texts() the new text
     * has composed and Send can act on it.
     */
    private fun send(activity: AiChatActivity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        texts(activity)
        click(activity, "Send")
    }

    /** Speak asks for the microphone first (refused: a toast says why); allowed, this host's missing speech recognizer shows under the input. */
    @Test
    fun speakAsksForTheMicrophoneThenSaysNoRecognizerIsThere() {
        val activity = open()
        waitFor(activity) { t -> t.any { it.startsWith("Hi guest") } }
        val mic = android.Manifest.permission.RECORD_AUDIO
        // Answers the permission request as the system would, through the activity result of
        // ACTION_REQUEST_PERMISSIONS, with 0 for granted and -1 for denied.
        fun answer(granted: Boolean) {
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.action)
            // The grant is also made on the application's shadow, so any later permission check
            // agrees with the answer given.
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(mic)
            val result = android.content.Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(mic))
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(if (granted) 0 else -1))
            shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, result)
            texts(activity)
        }
        val unavailable = "Speech recognition is not available on this device."
        click(activity, "Speak")
        answer(false)
        assertEquals("Allow the microphone to speak to IVA.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // A refusal must stop before the recognizer is tried, so its message must not show.
        assertTrue(unavailable !in texts(activity))
        click(activity, "Speak")
        answer(true)
        waitFor(activity) { t -> unavailable in t }
    }

    @Test
    fun openChatLogsInGreetsAndStreamsTheReply() {
        val activity = open()
        // Guest login and init: the server's opening names the session it opened.
        val opening = waitFor(activity) { t -> t.any { it.startsWith("Hi guest") } }
        // Exactly one session was opened, and the greeting contains its id.
        assertTrue(opening.any { it.contains(server.sessions.keys.single()) })
        // The window resizes above the keyboard while the chat shows.
        assertEquals(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, activity.window.attributes.softInputMode and android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)

        send(activity, "shrink my holiday video")
        val shown = waitFor(activity) { t -> t.any { it.startsWith("You wrote") } }
        assertTrue(shown.contains("shrink my holiday video"))
        // The server's reply counts the words: "shrink my holiday video" has 4.
        assertTrue(shown.contains("You wrote \"shrink my holiday video\" (4 words)."))

        // The input is open again for the next turn.
        send(activity, "under 10 MB")
        // "under 10 MB" is 3 words, and the reply must say so.
        waitFor(activity) { t -> t.contains("You wrote \"under 10 MB\" (3 words).") }

        // A report on a reply (a reason ticked, a few words typed) reaches the feedback endpoint, under the guest's session.
        click(activity, "Report this reply")
        waitFor(activity) { t -> t.contains("What went wrong?") }
        click(activity, "Poor response")
        // The last SetText node is the report dialog's field, since the dialog's nodes come after
        // the chat input's.
        nodes(activity).last { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("it only counted my words"))
        texts(activity)
        click(activity, "Send")
        val end = System.currentTimeMillis() + 30_000
        // The feedback post is asynchronous, so the test keeps the frames running while it waits
        // for the server to receive it.
        while (server.feedback.isEmpty() && System.currentTimeMillis() < end) { texts(activity); Thread.sleep(50) }
        val sent = server.feedback.single()
        assertEquals("report_dialog", sent["source"]!!.jsonPrimitive.content)
        assertEquals(server.sessions.keys.single(), sent["sessionId"]!!.jsonPrimitive.content)
        assertEquals("it only counted my words", sent["message"]!!.jsonPrimitive.content)
        // issues is a JSON array, so its string form is compared whole.
        assertEquals("[\"Poor response\"]", sent["issues"].toString())

        // Back with a conversation asks first: Stay keeps the chat open, Leave closes it.
        activity.onBackPressed()
        waitFor(activity) { t -> t.contains("Leave the chat?") }
        click(activity, "Stay")
        assertTrue(!activity.isFinishing && !texts(activity).contains("Leave the chat?"))
        activity.onBackPressed()
        waitFor(activity) { t -> t.contains("Leave the chat?") }
        click(activity, "Leave")
        texts(activity)
        assertTrue(activity.isFinishing)
    }

    /** The navigation tools' screens: the paywall opens over the chat; the Output Files page is the home's, and the chat gives way to it. */
    @Test
    fun theNavigationToolsOpenThePaywallAndTheHomesOutputs() {
        val activity = open()
        // Navigation tools start their screens through this host, so it is pointed at the open
        // chat; stop() clears it.
        app.navigation.ScreenNavigator.host = navigation.ScreenHost(activity)
        waitFor(activity) { t -> t.any { it.startsWith("Hi guest") } }
        // Returns the first activity the chat starts, running frames in between, for up to 30 s.
        fun started(): android.content.Intent {
            val end = System.currentTimeMillis() + 30_000
            while (true) {
                texts(activity)
                shadowOf(activity).nextStartedActivity?.let { return it }
                if (System.currentTimeMillis() > end) throw AssertionError("no screen opened: " + texts(activity))
                Thread.sleep(50)
            }
        }
        // The message ends with a tool name and empty JSON arguments, which the test server turns
        // into that tool call.
        send(activity, "upgrade me app_open_purchase_screen {}")
        assertEquals("com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity", started().component!!.className)
        // The paywall opens over the chat, so the chat keeps running.
        assertTrue(!activity.isFinishing)
        // Waiting for the input to be enabled again ensures the next send is not dropped while the
        // turn is still open.
        waitFor(activity) { t -> t.contains("The tool answered: {\"opened\":true}") && activity.viewModel.inputEnabled.value }
        send(activity, "my videos app_open_output_directory {}")
        val home = started()
        assertEquals(com.valronia.video_compressor.screens.main.MainActivity::class.java.name, home.component!!.className)
        // CLEAR_TOP brings back the existing home screen and not a new one on top.
        assertTrue(home.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
    }

    /** The catalog and feature tools answer from the app; the import highlight reaches the chat's state; settings returns to the home. */
    @Test
    fun theCatalogFeatureHighlightAndSettingsToolsAnswerAndAct() {
        val activity = open()
        waitFor(activity) { t -> t.any { it.startsWith("Hi guest") } }
        // Counts the tool answers before sending, waits for a new one with the input enabled
        // again, then parses the JSON after the fixed prefix.
        fun answer(tool: String): org.json.JSONObject {
            fun answers() = activity.viewModel.messages.value.filterIsInstance<app.chat.ui.TextMessage>().filter { it.text.startsWith("The tool answered: ") }
            val before = answers().size
            send(activity, "$tool {}")
            waitFor(activity) { answers().size > before && activity.viewModel.inputEnabled.value }
            return org.json.JSONObject(answers().last().text.removePrefix("The tool answered: "))
        }
        val catalog = answer("compression_get_options_info")
        val profiles = catalog.getJSONArray("profiles").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        // The catalog lists the profiles in this fixed order.
        assertEquals(listOf("SMALL", "SMALL_HIGH_QUALITY", "MEDIUM", "MEDIUM_HIGH_QUALITY", "LARGE", "HIGH_QUALITY", "TARGET_SIZE", "LOSSY", "CUSTOM"),
            profiles.map { it.getString("name") })
        assertEquals(listOf("MEDIUM"), profiles.filter { it.getBoolean("isDefault") }.map { it.getString("name") })
        // At least one size cap is present and no raw field leaks into the answer.
        assertTrue(catalog.getJSONArray("destinationSizeCapsMb").length() > 0 && !catalog.has("raw"))
        val features = answer("app_get_features").getJSONArray("features").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        assertEquals(listOf("video_compression"), features.filter { it.getBoolean("opensInChat") }.map { it.getString("id") })
        assertEquals(listOf("video_compression", "video_editor", "outputs"), features.map { it.getString("id") })
        assertEquals("import", answer("app_highlight_import_button").getString("highlighted"))
        // The highlight tool also sets the chat's notice state to the import target.
        assertEquals(com.valronia.video_compressor.iva.domain.chat.ChatButtonHighlightTarget.IMPORT, activity.viewModel.noticeState.value!!.target)
        send(activity, "settings app_open_settings {}")
        val end = System.currentTimeMillis() + 30_000
        // The settings tool starts the home screen after the tool answer, so the test polls the
        // recorded starts.
        var home = shadowOf(activity).nextStartedActivity
        while (home == null && System.currentTimeMillis() < end) { texts(activity); Thread.sleep(50); home = shadowOf(activity).nextStartedActivity }
        assertEquals(com.valronia.video_compressor.screens.main.MainActivity::class.java.name, home!!.component!!.className)
        assertTrue(home.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && activity.isFinishing)
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [testsupport.ServiceHost::class])
    fun aVideoAttachedInTheChatIsCompressedAndItsResultCardAndQueueRowPlayCompareShareAndDelete() {
        // A two-second clip is written under cacheDir/in and registered through Media.add, so the
        // chat's picker result can carry its content uri.
        val video = compress.TestVideos.make(java.io.File(RuntimeEnvironment.getApplication().cacheDir, "in").apply { mkdirs() }, "holiday.mp4", seconds = 2)
        testsupport.Media.install()
        val uri = testsupport.Media.add(video)
        val activity = open()
        // Like the shared await but with a 60 s limit; each pass also lets ServiceHost follow the
        // running services, so the job can advance.
        fun await(what: (List<String>) -> Boolean) {
            val end = System.currentTimeMillis() + 60_000
            while (!what(texts(activity))) {
                if (System.currentTimeMillis() > end) throw AssertionError("not shown: " + texts(activity))
                testsupport.ServiceHost.get().follow()
                Thread.sleep(30)
            }
        }
        await { t -> t.any { it.startsWith("Hi guest") } }
        // The attach button opens the system's picker; the picked video goes to the job manager and the model hears of it.
        click(activity, "Attach video")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(uri))
        await { t -> t.any { it.startsWith("Noted: files_imported") && it.contains("holiday.mp4") } }
        // useOriginalFileName is false and fileName is "small", so the output must be small.mp4.
        send(activity, "make holiday.mp4 small compression_validate_and_propose {\"fileIds\":[\"holiday.mp4\"],\"settings\":{\"profile\":\"SMALL\"," +
            "\"outputFormat\":\"mp4\",\"videoCodec\":\"h264\",\"compressionSpeed\":\"fast\",\"removeAudio\":false,\"audioChannel\":\"original\"," +
            "\"audioBitratePercent\":100,\"highQualityAudio\":false,\"output\":{\"fileName\":\"small\",\"useOriginalFileName\":false}}}")
        // The proposal returns a confirmationToken, and the compression tool needs it before it
        // will start.
        await { t -> t.any { it.contains("confirmationToken") } }
        // The user confirms; the job runs through IvaFFService and its result card replaces the progress card.
        send(activity, "yes, start it compression_compress_video {}")
        await { t -> t.contains("Compare") }
        // single() fails if the result card is missing or duplicated.
        val output = java.io.File(activity.viewModel.messages.value.filterIsInstance<app.chat.ui.ResultCardMessage>().single().outputPath!!)
        assertEquals("small.mp4", output.name)
        // The output must be non-empty and smaller than the input.
        assertTrue(output.length() in 1 until video.length())
        await { t -> t.any { it.startsWith("Noted: job") && it.endsWith("success.") } }

        click(activity, "Compare")
        val compare = shadowOf(activity).nextStartedActivity
        assertEquals(IvaCompareActivity::class.java.name, compare.component!!.className)
        assertEquals(output.path, compare.getStringExtra(IvaCompareActivity.EXTRA_OUTPUT_PATH))
        /** Clicks the first icon described as [name]. */
        fun tapIcon(name: String) {
            // Icons carry no text, so the search matches on the content description and then
            // climbs to the clickable ancestor.
            var n: SemanticsNode? = nodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(name) }
            while (n!!.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n.config[SemanticsActions.OnClick].action!!.invoke()
            texts(activity)
        }
        tapIcon("play")
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, play.action)
        assertEquals("video/*", play.type)
        // The queue dock's row of the finished file shares it; its Delete asks first, and Keep keeps both.
        val row = "small.mp4 \u00b7 Compressed"
        await { t -> row in t }
        click(activity, "Share")
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, share.action)
        assertEquals(android.content.Intent.ACTION_SEND, share.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.action)
        click(activity, "Delete")
        await { t -> t.contains("Delete the compressed video?") }
        click(activity, "Keep")
        await { t -> row in t && "Delete the compressed video?" !in t }
        assertTrue(output.exists())
        // The card's delete asks too; Delete removes the output, its queue row, and the card says so.
        tapIcon("trash")
        await { t -> t.contains("Delete the compressed video?") }
        click(activity, "Delete")
        // All three must hold together: the file is gone, its dock row has dropped, and the card
        // shows Deleted.
        await { t -> !output.exists() && row !in t && "Deleted" in t }
    }

    /** The card's Delete original asks the system (a media item): denied, the original stays; allowed, it is gone and the card says so. */
    @Test
    @org.robolectric.annotation.Config(shadows = [testsupport.ServiceHost::class])
    fun deleteOriginalAsksTheSystemAndTheCardSaysSoOnlyOnceItIsGone() {
        val app = RuntimeEnvironment.getApplication()
        testsupport.Media.install()
        val uri = testsupport.Media.add(compress.TestVideos.make(java.io.File(app.cacheDir, "in").apply { mkdirs() }, "trip.mp4", seconds = 2))
        // The test expects Media.add to place the original under Movies on external storage.
        val original = java.io.File(android.os.Environment.getExternalStorageDirectory(), "Movies/trip.mp4")
        val activity = open()
        await(activity) { t -> t.any { it.startsWith("Hi guest") } }
        click(activity, "Attach video")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(uri))
        await(activity) { t -> t.any { it.startsWith("Noted: files_imported") } }
        send(activity, "compression_validate_and_propose {\"fileIds\":[\"trip.mp4\"],\"settings\":{\"profile\":\"SMALL\",\"outputFormat\":\"mp4\"," +
            "\"videoCodec\":\"h264\",\"compressionSpeed\":\"fast\",\"removeAudio\":false,\"audioChannel\":\"original\",\"audioBitratePercent\":100," +
            "\"highQualityAudio\":false,\"output\":{\"fileName\":\"small\",\"useOriginalFileName\":false}}}")
        await(activity) { t -> t.any { it.contains("confirmationToken") } }
        send(activity, "go compression_compress_video {}")
        await(activity) { t -> "Delete original" in t }
        fun deleteAnswered(allow: Boolean) {
            click(activity, "Delete original")
            // Drains the application's recorded activity starts until one is the system delete
            // request; generateSequence ends at the first null.
            await(activity) { generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == testsupport.Media.DELETE_REQUEST } }
            // Answers the system's delete dialog with allow or deny; the call returns false if
            // there was no request to answer.
            assertTrue(testsupport.Media.answerDeleteRequest(activity, allow))
        }
        deleteAnswered(false)
        texts(activity)
        // After a denial the original must remain and the card must not claim it was deleted.
        assertTrue(original.exists() && "Original deleted" !in texts(activity))
        deleteAnswered(true)
        await(activity) { t -> !original.exists() && "Original deleted" in t }
    }

    /** Runs the main looper and the services until the chat shows what [what] looks for. */
    private fun await(activity: AiChatActivity, what: (List<String>) -> Boolean) {
        // Allows 90 s, since the jobs here run through the services.
        val end = System.currentTimeMillis() + 90_000
        while (!what(texts(activity))) {
            if (System.currentTimeMillis() > end) throw AssertionError("not shown: " + texts(activity) + " feed: " + activity.viewModel.messages.value)
            testsupport.ServiceHost.get().follow()
            Thread.sleep(30)
        }
    }

    /** Attaches a.mp4 and b.mp4 ([seconds] long) in the chat and has the model start one job of both. */
    private fun startTwoFileJob(seconds: Int): AiChatActivity {
        // Both clips go into cacheDir/in, and their uris are returned in the order a.mp4, b.mp4.
        val dir = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "in").apply { mkdirs() }
        testsupport.Media.install()
        val uris = listOf("a.mp4", "b.mp4").map { testsupport.Media.add(compress.TestVideos.make(dir, it, seconds = seconds)) }
        val activity = open()
        await(activity) { t -> t.any { it.startsWith("Hi guest") } }
        click(activity, "Attach video")
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Two items in one ClipData, as a multi-pick from the system picker returns them.
        val clip = android.content.ClipData.newRawUri("", uris[0]).apply { addItem(android.content.ClipData.Item(uris[1])) }
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().apply { clipData = clip })
        await(activity) { t -> t.any { it.startsWith("Noted: files_imported") && it.contains("b.mp4") } }
        // With useOriginalFileName set to true, the outputs keep the names a.mp4 and b.mp4.
        send(activity, "both compression_validate_and_propose {\"fileIds\":[\"a.mp4\",\"b.mp4\"],\"settings\":{\"profile\":\"SMALL\"," +
            "\"outputFormat\":\"mp4\",\"videoCodec\":\"h264\",\"compressionSpeed\":\"fast\",\"removeAudio\":false,\"audioChannel\":\"original\"," +
            "\"audioBitratePercent\":100,\"highQualityAudio\":false,\"output\":{\"fileName\":\"small\",\"useOriginalFileName\":true}}}")
        await(activity) { t -> t.any { it.contains("confirmationToken") } }
        send(activity, "go compression_compress_video {}")
        return activity
    }

    /**
     * There must be exactly one group card; single() throws otherwise.
     */
    private fun batchCard(activity: AiChatActivity) = activity.viewModel.messages.value.filterIsInstance<app.chat.ui.FileGroupMessage>().single()

    @Test
    @org.robolectric.annotation.Config(shadows = [testsupport.ServiceHost::class])
    fun twoVideosCompressedInOneJobShowAsOneBatchCardWithARowEach() {
        val activity = startTwoFileJob(2)
        // The job's files run through IvaBatchProcessingService; the card heads them and each row ends with its result.
        await(activity) { t -> t.contains("2 files compressed") }
        assertEquals(listOf("a.mp4", "b.mp4"), batchCard(activity).files.map { (it.state as app.chat.ui.DoneState2).result.outputFileName })
        // A batch replaces the per-file progress and result cards, so none of them may exist.
        assertTrue(activity.viewModel.messages.value.none { it is app.chat.ui.ResultCardMessage || it is app.chat.ui.ProgressCardMessage })
        // Two on the card, two in the queue dock; the dock's Delete of b.mp4, confirmed, deletes only b's output and drops only its row.
        await(activity) { t -> t.count { it == "Compare" } == 4 }
        val outputs = batchCard(activity).files.map { java.io.File((it.state as app.chat.ui.DoneState2).result.outputPath!!) }
        // The last "Delete" is b's dock row; once the dialog opens, its Delete is the last one, so
        // the second click confirms.
        click(activity, "Delete")
        await(activity) { t -> t.contains("Delete the compressed video?") }
        click(activity, "Delete")
        await(activity) { t -> !outputs[1].exists() && "b.mp4 \u00b7 Compressed" !in t }
        assertTrue(outputs[0].exists() && "a.mp4 \u00b7 Compressed" in texts(activity))
        // a's Delete original on the card, allowed in the system's dialog, deletes a's original; only a's row says so.
        var original: SemanticsNode? = nodes(activity).first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "Delete original" } }
        while (original!!.config.getOrNull(SemanticsActions.OnClick) == null) original = original.parent
        original.config[SemanticsActions.OnClick].action!!.invoke()
        await(activity) { generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.any { it.action == testsupport.Media.DELETE_REQUEST } }
        assertTrue(testsupport.Media.answerDeleteRequest(activity, true))
        await(activity) { t -> t.count { it == "Original deleted" } == 1 }
        // Only the first file is flagged originalDeleted.
        assertEquals(listOf(true, false), batchCard(activity).files.map { it.originalDeleted })
        assertTrue(!java.io.File(android.os.Environment.getExternalStorageDirectory(), "Movies/a.mp4").exists())
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [testsupport.ServiceHost::class])
    fun stoppingABatchFromItsCardStopsTheRunningFileAndTheWaitingOne() {
        // Thirty-second clips keep the first file compressing long enough for the stop to reach
        // it.
        val activity = startTwoFileJob(30)
        // Waits until the group card exists and its first file has entered the compressing state.
        await(activity) { activity.viewModel.messages.value.filterIsInstance<app.chat.ui.FileGroupMessage>().firstOrNull()?.files?.first()?.state is app.chat.ui.CompressingState2 }
        var stop: androidx.compose.ui.semantics.SemanticsNode? = nodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("stop") }
        while (stop!!.config.getOrNull(SemanticsActions.OnClick) == null) stop = stop.parent
        stop.config[SemanticsActions.OnClick].action!!.invoke()
        await(activity) { t -> t.contains("Stop compressing?") }
        click(activity, "Stop")
        await(activity) { t -> t.contains("0 of 2 compressed") }
        // Both files show Stopped, the running one and the waiting one.
        assertEquals(listOf("Stopped", "Stopped"), batchCard(activity).files.map { it.state.toString() })
        assertTrue(texts(activity).count { it == "Stopped" } == 2)
        // Their queue dock rows say so too; Dismiss drops a stopped row, and only that one.
        await(activity) { t -> "a.mp4 \u00b7 Stopped" in t && "b.mp4 \u00b7 Stopped" in t }
        click(activity, "Dismiss")
        // Dismiss takes the last matching row; exactly one stopped row remains.
        await(activity) { t -> t.count { it.endsWith("\u00b7 Stopped") } == 1 }
    }

    @Test
    fun dailyCompressionLimitsFromRemoteConfigHold() {
        val app = RuntimeEnvironment.getApplication()
        // Today's date in the same yyyy-MM-dd form, under Locale.US so the digits do not depend on
        // the default locale.
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        // Records one compression for today before the chat opens; commit() writes synchronously,
        // so the chat reads it.
        app.getSharedPreferences("iva_chat_usage", Context.MODE_PRIVATE).edit()
            .putString("aiChat.lastCompressionDay", today).putInt("aiChat.compressionCountToday", 1).commit()
        // Free: the limit is 1 a day, so the chat opens on the limit message and never connects.
        val free = open()
        waitFor(free) { t -> t.any { it.startsWith("You have used all your free compressions") } }
        // On the limit message the chat never logged in, so the server saw no session.
        assertTrue(server.sessions.isEmpty())
        // Closing the chat ends its session; the next chat starts a new one.
        opened.removeAt(0).pause().stop().destroy()
        // Premium: the limit is 10, so one compression today does not stop the chat.
        val appData = com.bumptech.glide.d_2.y ?: app.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE).also { com.bumptech.glide.d_2.y = it }
        // yearly_premium marks the user as premium, and the test expects a premium limit above one
        // a day.
        appData.edit().putStringSet("subscriptionType", setOf("yearly_premium")).commit()
        try {
            val premium = open()
            waitFor(premium) { t -> t.any { it.startsWith("Hi guest") } }
        } finally {
            // Removed in finally so that later tests run as a free user even when this one fails.
            appData.edit().remove("subscriptionType").commit()
        }
    }
}
