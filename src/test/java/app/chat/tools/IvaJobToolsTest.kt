/*
 * Drives the chat's compression and app tools end to end under Robolectric. Each test starts
 * IvaServer and installs the chat engine. It then takes the IvaJobManager that the engine factory
 * builds for the picked file and talks to it through a CompressionLoop, where each turn's text
 * names a tool and carries its JSON arguments. A job needs a propose call that returns a
 * confirmation token, then a compress call that spends it, before it runs in IvaFFService or the
 * batch service. Meanwhile the test keeps polling the main looper and ServiceHost. Teardown clears
 * the static hooks and the written subscription, so every test begins with a free user and no
 * engine.
 */
package app.chat.tools

import aichat.ui.IvaJobManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import android.os.Environment
import android.os.Looper
import app.actions.CompressionLoop
import app.actions.McpHost
import app.actions.PlayAction
import app.backend.BackendClients
import app.backend.DefaultChatRepository
import app.backend.IvaBackend
import app.chat.GuestAuthRepository
import app.chat.JobUpdatedEvent
import app.chat.ui.PickedMedia
import app.feature.media.AppComponentHolder
import app.host.IvaChatHost
import com.valronia.video_compressor.constants.Directories
import com.valronia.video_compressor.screens.aiChat.IvaHostScreen
import compress.TestVideos
import java.io.File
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import server.iva.IvaServer
import testsupport.ServiceHost
import testsupport.Ui
import utils.FormatUtils.formatFileSize
import com.valronia.video_compressor.screens.aiChat.IvaJobMonitorActivity
import com.valronia.video_compressor.services.IvaFFService

/**
 * The ServiceHost shadow is what lets these tests find a running service by class through
 * ServiceHost.get().running and step it with follow().
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class IvaJobToolsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun stop() {
        // Stopping the server first means no turn still in flight can be answered into the next
        // test.
        IvaServer.stop()
        McpHost.toolFactory = null
        // Each hook set by openChat through ensureEngineInstalled is nulled here, so the next test
        // installs a fresh engine instead of reusing this one's.
        com.bumptech.glide.d_2.engineFactory = null
        IvaChatHost.agent = null
        app.host.HostHolder.host = null
        // This drops the yearly subscription written by the limit test, so later tests again see a
        // free plan and a refused second compression does not leak between tests.
        com.bumptech.glide.d_2.y?.edit()?.remove("subscriptionType")?.commit()
    }

    /** Runs the main looper (services, the manager's main-thread steps) until [done]. */
    private fun waitUntil(seconds: Int, what: String, done: () -> Boolean) {
        // The deadline is measured in wall-clock time: for example, seconds = 60 gives a deadline
        // 60_000 ms from now, and the AssertionError carries [what] so a timeout names the step
        // that stalled.
        val end = System.currentTimeMillis() + seconds * 1000L
        // The condition is checked before each step, so an already true [done] returns at once
        // without idling the looper.
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            // The real sleep gives work on Dispatchers.Default time to progress, and the idle then
            // runs whatever it posted to the paused main looper.
            Thread.sleep(16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            ServiceHost.get().follow()
        }
    }

    /** One chat turn against the stand-in server: what the named tool answered. */
    private fun turn(loop: CompressionLoop, text: String): JSONObject {
        // The reply is captured through onAssistantMessage, which is set before the submit so a
        // fast answer cannot be missed.
        val reply = CompletableDeferred<String>()
        loop.onAssistantMessage = { reply.complete(it) }
        // The submit runs off the test thread, so this thread stays free to drive the main looper
        // and services in waitUntil while the turn is pending.
        CoroutineScope(Dispatchers.Default).launch { loop.submit(text) }
        waitUntil(60, "no reply to: $text") { reply.isCompleted }
        // getCompleted is only read after isCompleted became true. The reply is expected to be the
        // fixed prefix followed by the tool's JSON result, and a reply in any other shape makes
        // the JSONObject constructor throw.
        return JSONObject(reply.getCompleted().removePrefix("The tool answered: "))
    }

    /** Opens a chat as the chat screen does: the agent for the picked file first, then the tool host and the turn loop. */
    private fun openChat(video: File?): Pair<IvaJobManager, CompressionLoop> {
        val app = RuntimeEnvironment.getApplication()
        // Order matters here: the server and the engine must be up before the factory is read,
        // because the !! on engineFactory fails if ensureEngineInstalled has not set it.
        IvaServer.start()
        IvaChatHost.ensureEngineInstalled(app)
        // A null [video] gives a manager with no input; tests that pass null either use no file
        // tools or register files later through registerFiles.
        val picked = video?.let { PickedMedia(Uri.fromFile(it).toString(), it.path, it.name, 2000, it.length()) }
        val agent = com.bumptech.glide.d_2.engineFactory!!.invoke(picked) as IvaJobManager
        val auth = GuestAuthRepository(DefaultChatRepository, BackendClients.authClient.value)
        val backend = IvaBackend(auth, "21.8.0", BackendClients.chatClient.value, BackendClients.uploadClient.value, MutableStateFlow("openai"))
        val loop = CompressionLoop(backend, McpHost({}, "21.8.0"), CoroutineScope(Dispatchers.Default)) { "" }
        // Blocking on connect means the loop is connected before the first turn is submitted.
        runBlocking { loop.connect(1) }
        return agent to loop
    }

    /** The arguments of compression_validate_and_propose: every required setting, with [profile]. */
    private fun plan(fileIds: List<String>, profile: String, extra: String = "") =
        "{\"fileIds\":[" + fileIds.joinToString(",") { "\"$it\"" } + "],\"settings\":{\"profile\":\"$profile\",\"outputFormat\":\"mp4\"," +
            "\"videoCodec\":\"h264\",\"compressionSpeed\":\"fast\",\"removeAudio\":false,\"audioChannel\":\"original\"," +
            "\"audioBitratePercent\":100,\"highQualityAudio\":false,\"output\":{\"fileName\":\"out\",\"useOriginalFileName\":true}$extra}}"

    /** Starts a job on [video] through the chat tools and waits until IvaFFService runs it. */
    private fun startJob(video: File, profile: String = "SMALL"): Pair<IvaJobManager, IvaFFService> {
        val (agent, loop) = openChat(video)
        // Both turns go through the same loop, and single() fails unless exactly one input was
        // registered for the picked video.
        val token = turn(loop, "compression_validate_and_propose " + plan(listOf(agent.inputsById.keys.single()), profile)).getString("confirmationToken")
        assertEquals("started", turn(loop, "go compression_compress_video {\"confirmationToken\":\"$token\"}").getString("status"))
        // The call returns only once IvaFFService reports processing, so callers can read its
        // foreground notification right away.
        waitUntil(30, "IvaFFService did not start the job") { ServiceHost.get().running(IvaFFService::class.java)?.processing == true }
        return agent to ServiceHost.get().running(IvaFFService::class.java)!!
    }

    /** The activity a notification's tap starts, started as the system would, run until it shows [text]. */
    private fun tapped(notification: Notification, text: String): IvaJobMonitorActivity {
        // The notification's PendingIntent is unwrapped to the Intent it would fire, and the
        // activity is built from exactly that Intent, extras included.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(IvaJobMonitorActivity::class.java.name, tap.component!!.className)
        val monitor = Robolectric.buildActivity(IvaJobMonitorActivity::class.java, tap).setup().get()
        val end = System.currentTimeMillis() + 60_000
        // The test polls for up to 60 s; on timeout the failure message lists every text on the
        // screen, which shows what state the monitor got stuck in.
        while (text !in Ui.texts(monitor)) {
            if (System.currentTimeMillis() > end) throw AssertionError(Ui.texts(monitor).toString())
            Ui.waitFor(50) { ServiceHost.get().follow() }
        }
        return monitor
    }

    @Test
    fun theJobNotificationOpensTheMonitorWhichFollowsTheJobToItsResultAndOpensAndSharesIt() {
        // One shared storage holding the output folder, which the FileProvider serves (its roots are kept from its first use).
        ShadowEnvironment.setExternalStorageDirectory(tmp.newFolder("storage").toPath())
        // Clearing the cache forces the provider to build its roots again against this test's
        // storage folder. A provider cached by an earlier test would keep that test's paths and
        // could not map this output.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val video = TestVideos.make(tmp.root, "trip.mp4", seconds = 4)
        val (agent, service) = startJob(video)
        // The monitor is opened from the running job's own notification while the job is still
        // going, so it must follow the job all the way to "Compression complete".
        val monitor = tapped(shadowOf(service).lastForegroundNotification, "Compression complete")
        val output = File(agent.lastResult!!.outputPath!!)
        val texts = Ui.texts(monitor).joinToString("|")
        // Names and formatted sizes of both the input and the output must appear; on failure the
        // joined screen texts become the message.
        assertTrue(texts, output.name in texts && formatFileSize(video.length()) in texts && formatFileSize(output.length()) in texts)

        Ui.click(monitor, "Open")
        val open = shadowOf(monitor).nextStartedActivity
        // Open must start an ACTION_VIEW whose data URI ends in the output's file name.
        assertEquals(Intent.ACTION_VIEW to output.name, open.action to open.data!!.lastPathSegment)
        Ui.click(monitor, "Share")
        // Share starts a wrapper Intent with the share Intent under EXTRA_INTENT, as a chooser
        // does, and that inner Intent's EXTRA_STREAM must point at the output.
        val share = shadowOf(monitor).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(output.name, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }

    /** The chat closes while its job runs: the job ends alone, and its outcome notification opens the monitor with the result. */
    @Test
    fun aJobEndingAfterTheChatClosedLeavesItsOutcomeForTheMonitor() {
        val video = TestVideos.make(tmp.root, "late.mp4", seconds = 4)
        val (agent, service) = startJob(video)
        // Releasing the manager stands for the chat closing; the service is expected to finish the
        // job without it.
        agent.release()
        waitUntil(60, "the job did not end") { ServiceHost.get().running(IvaFFService::class.java) == null }
        // The outcome is read from the notification posted under id 111 once the service has
        // stopped, not from the running service's foreground notification.
        val outcome = shadowOf(service.getSystemService(NotificationManager::class.java)).getNotification(111)!!
        val monitor = tapped(outcome, "Compression complete")
        // The output path comes from the "iva_output_path" extra of the tap intent, because the
        // released manager is no longer consulted.
        val output = File(shadowOf(outcome.contentIntent).savedIntent.getStringExtra("iva_output_path")!!)
        val texts = Ui.texts(monitor).joinToString("|")
        assertTrue(texts, output.name in texts && formatFileSize(video.length()) in texts && formatFileSize(output.length()) in texts)
    }

    /**
     * The chat's daily compression limits (Remote Config defaults: 1 a day free, 10 premium), counted by the jobs that
     * succeed: after one compression a free user's next compress_video is refused within the same chat; a premium user's starts.
     */
    @Test
    fun afterOneCompressionTheFreeLimitRefusesTheNextAndPremiumStartsIt() {
        val app = RuntimeEnvironment.getApplication()
        // The local compress() repeats the propose-then-compress pair, so every call uses a fresh
        // token on the same chat.
        val (agent, loop) = openChat(TestVideos.make(tmp.root, "clip.mp4", seconds = 2))
        fun compress(): JSONObject {
            val token = turn(loop, "compression_validate_and_propose " + plan(listOf(agent.inputsById.keys.single()), "SMALL")).getString("confirmationToken")
            return turn(loop, "go compression_compress_video {\"confirmationToken\":\"$token\"}")
        }
        assertEquals("started", compress().getString("status"))
        waitUntil(60, "the first job did not succeed") { agent.lastResult != null }
        val usage = app.getSharedPreferences("iva_chat_usage", android.content.Context.MODE_PRIVATE)
        // The counter is awaited separately from lastResult, because the success may be counted
        // after the result is stored; a count of 1 is the free limit.
        waitUntil(60, "the success was not counted") { usage.getInt("aiChat.compressionCountToday", 0) == 1 }

        // The second request is refused inside the same chat without reopening it, and the reply
        // carries success false and an upgrade message instead of a status.
        val refused = compress()
        assertFalse(refused.getBoolean("success"))
        assertTrue(refused.getString("error"), refused.getString("error").startsWith("Daily compression limit reached") && "subscribe to Premium" in refused.getString("error"))

        // The existing holder is reused if it is set; otherwise it is filled with APP_DATA, so the
        // subscription written next is seen by whatever reads it.
        val appData = com.bumptech.glide.d_2.y ?: app.getSharedPreferences("APP_DATA", android.content.Context.MODE_PRIVATE).also { com.bumptech.glide.d_2.y = it }
        // After a yearly_premium subscription is written, the very next compress in the same chat
        // starts. The stop() teardown removes this entry again.
        appData.edit().putStringSet("subscriptionType", setOf("yearly_premium")).commit()
        assertEquals("started", compress().getString("status"))
    }

    @Test
    fun theMonitorsCancelStopsTheJob() {
        // A 20 s 1280x720 clip at HIGH_QUALITY keeps the job running long enough for Cancel to be
        // shown and clicked before it ends.
        val video = TestVideos.make(tmp.root, "long.mp4", seconds = 20, size = "1280x720")
        val (agent, service) = startJob(video, "HIGH_QUALITY")
        val events = ArrayList<JobUpdatedEvent>()
        // The collector is attached before the cancel so the "cancelled" event cannot be missed.
        agent.jobScope.launch { agent.eventSharedFlow.collect { events += it } }
        val monitor = tapped(shadowOf(service).lastForegroundNotification, "Cancel")
        Ui.click(monitor, "Cancel")
        val end = System.currentTimeMillis() + 30_000
        while ("Compression cancelled" !in Ui.texts(monitor)) {
            if (System.currentTimeMillis() > end) throw AssertionError(Ui.texts(monitor).toString())
            Ui.waitFor(50) { ServiceHost.get().follow() }
        }
        // The cancel from the monitor must reach both the monitor's screen and the chat's event
        // flow.
        waitUntil(30, "the chat was not told: $events") { events.any { it.state == "cancelled" } }
    }

    @Test
    fun theMonitorOpenedWhenNoJobRunsSaysItFailed() {
        // The engine is not running (the job's service is gone): binding without creating it fails, twice.
        val tap = Intent().setClassName(RuntimeEnvironment.getApplication(), IvaJobMonitorActivity::class.java.name).putExtra("FROM_NOTIFICATION_KEY", true)
        val monitor = Robolectric.buildActivity(IvaJobMonitorActivity::class.java, tap).setup().get()
        Ui.waitUntil(tick = { ServiceHost.get().follow() }) { "Compression failed" in Ui.texts(monitor) }
        assertTrue(Ui.texts(monitor).toString(), "Compression failed" in Ui.texts(monitor))
    }

    @Test
    fun compressionJobRunsThroughIvaFFServiceAndTheChatToolsReadIt() {
        val video = TestVideos.make(tmp.root, "holiday.mp4", seconds = 2)
        val (agent, loop) = openChat(video)

        val events = ArrayList<JobUpdatedEvent>()
        val actions = ArrayList<Any>()
        // Both collectors run on the manager's jobScope and record every job event and every UI
        // action for the assertions below.
        agent.jobScope.launch { agent.eventSharedFlow.collect { events += it } }
        agent.jobScope.launch { agent.actionSharedFlow.collect { actions += it } }
        // The model proposes a plan for the picked file, the user confirms, the model starts it with the token.
        val fileId = agent.inputsById.keys.single()
        val proposal = turn(loop, "make it small compression_validate_and_propose " + plan(listOf(fileId), "SMALL"))
        assertTrue(proposal.toString(), proposal.getBoolean("success"))
        val facts = proposal.getJSONObject("plan").getJSONArray("facts").toString()
        // The plan's facts must spell out the SMALL profile and its resolution share as readable
        // lines.
        assertTrue(facts, facts.contains("Profile: Small File") && facts.contains("Resolution: 33% of source"))
        val token = proposal.getString("confirmationToken")
        val started = turn(loop, "yes, go compression_compress_video {\"confirmationToken\":\"$token\"}")
        assertEquals("started", started.getString("status"))
        val jobId = started.getString("jobId")
        // The token is reused only after the job succeeded, which shows that a start consumes its
        // token rather than the job's end doing so.
        waitUntil(60, "no job_updated success: $events") { events.any { it.state == "success" } }
        // The token was used up by the start.
        assertTrue(turn(loop, "again compression_compress_video {\"confirmationToken\":\"$token\"}").getString("error").startsWith("Unknown or used"))

        // Exactly two events are emitted, so no intermediate state is published on the event flow
        // for a single-file job.
        assertEquals(listOf("started", "success"), events.map { it.state })
        val success = events.last()
        assertEquals(jobId, success.jobId)
        assertEquals(fileId, success.fileId)
        // The output is a third of the 640x360 source, a real file smaller than the lossless input.
        val output = File(agent.lastResult!!.outputPath!!)
        val probed = TestVideos.probe(output)!!
        // The probe string begins with codec, width and height, so 640x360 scaled to about a third
        // gives 212x120.
        assertTrue(probed, probed.startsWith("h264x212x120"))
        // The range means the compressed size is non-zero and strictly smaller than the input.
        assertTrue(success.sizeStats!!.compressedBytes!! in 1 until video.length())

        // get_job_status reports per file, and outputBytes must equal the output's real length on
        // disk.
        val status = turn(loop, "how did it go? compression_get_job_status {\"jobId\":\"$jobId\"}").getJSONArray("files").getJSONObject(0)
        assertEquals("holiday.mp4", status.getString("fileName"))
        assertEquals("success", status.getString("state"))
        assertEquals(output.length(), status.getLong("outputBytes"))

        val play = turn(loop, "play it compression_play_output {\"compressedFileId\":\"${success.compressedFileId}\"}")
        assertEquals("ok", play.getString("outcome"))
        // Playing emits a single PlayAction with the output's path on the action flow; an unknown
        // compressed id emits nothing and answers "unknownFile".
        assertEquals(listOf(PlayAction(output.path)), actions)
        assertEquals("unknownFile", turn(loop, "compression_play_output {\"compressedFileId\":\"c0-NOPE\"}").getString("outcome"))

        val cancel = turn(loop, "stop it compression_cancel_compression {\"jobId\":\"$jobId\"}")
        // Cancelling a finished job is answered with its state, not carried out.
        assertEquals("alreadySucceeded", cancel.getString("outcome"))
    }

    @Test
    fun theValidatorSaysWhatIsWrongAndKeepsNoPlan() {
        val video = TestVideos.make(tmp.root, "clip.mp4", seconds = 2)
        val (agent, loop) = openChat(video)
        val fileId = agent.inputsById.keys.single()
        fun errors(reply: JSONObject) = reply.getJSONArray("validationErrors").toString()

        val unknown = turn(loop, "compression_validate_and_propose " + plan(listOf("f0-NOPE"), "SMALL"))
        assertEquals(false, unknown.getBoolean("success"))
        // An unknown fileId is reported by name in validationErrors, with success false.
        assertTrue(errors(unknown), errors(unknown).contains("unknown fileId 'f0-NOPE'"))
        // A fit-to-size target must be below the source's size (the clip is well under 1 MB).
        val notSmaller = turn(loop, "compression_validate_and_propose " + plan(listOf(fileId), "TARGET_SIZE", ",\"fitToSize\":{\"fixedSizeMb\":1}"))
        // The 1 MB target fails because it is not below the clip's size, and the error names the
        // file.
        assertTrue(errors(notSmaller), errors(notSmaller).contains("isn't smaller than clip.mp4"))
        // A preset profile takes no block of another profile; a quoted number is not a number.
        val mixed = turn(loop, "compression_validate_and_propose " +
            plan(listOf(fileId), "SMALL", ",\"lossy\":{\"resolutionPercent\":50,\"bitratePercent\":50}").replace("\"audioBitratePercent\":100", "\"audioBitratePercent\":\"100\""))
        // Both errors come back in one reply, so the validator gathers errors rather than stopping
        // at the first.
        assertTrue(errors(mixed), errors(mixed).contains("must be omitted for preset profiles.") && errors(mixed).contains("must be a number"))
        // With settings left out entirely, exactly one field is listed as missing.
        assertEquals(1, turn(loop, "compression_validate_and_propose {\"fileIds\":[\"$fileId\"]}").getJSONArray("missingFields").length())
        // None of the refused proposals left a pending job behind.
        assertTrue(agent.pendingJobs.isEmpty())
    }

    @Test
    fun appToolsReportTheUnpaidPlanTheSavedOutputsAndOpenScreens() {
        // One earlier output in the app's folder.
        val saved = TestVideos.make(File(Directories.outputDirectory), "earlier.mp4", seconds = 2)
        val (agent, loop) = openChat(null)
        val hostEvents = ArrayList<Any>()
        // jobEvents carries the screens the host is asked to open, collected here for the last
        // assertions.
        agent.jobScope.launch { agent.jobEvents.collect { hostEvents += it } }

        val plan = turn(loop, "am I premium? app_get_subscription_status {}")
        assertEquals("free", plan.getString("plan"))
        assertEquals(false, plan.getBoolean("isSubscribed"))

        val outputs = turn(loop, "app_get_output_info {}")
        assertEquals(1, outputs.getInt("outputCount"))
        // The size is given in decimal MB with two decimals: for example, 123_456 bytes divided by
        // 10_000 rounds to 12, and divided by 100 gives 0.12.
        assertEquals(Math.round(saved.length() / 10_000.0) / 100.0, outputs.getDouble("totalSizeMB"), 0.0)
        val recent = turn(loop, "app_get_recent_jobs {}").getJSONArray("jobs").getJSONObject(0)
        assertEquals("earlier.mp4", recent.getString("fileName"))
        // A 102.4 GB device with 8.19 GB (8%) free: under a tenth is "low".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 25_000_000, 2_000_000, 2_000_000)
        val storage = turn(loop, "room left? app_get_storage_info {}")
        assertEquals(1, storage.getInt("appOutputCount"))
        assertEquals(8.19, storage.getDouble("deviceFreeGB"), 0.0)
        assertEquals("low", storage.getString("status"))

        assertEquals(true, turn(loop, "upgrade app_open_purchase_screen {}").getBoolean("opened"))
        assertEquals(true, turn(loop, "my videos app_open_output_directory {}").getBoolean("opened"))
        // Both open calls answer opened at once, but their screen events arrive on the flow later
        // and must come in call order.
        waitUntil(20, "no screen events: $hostEvents") { hostEvents.size == 2 }
        assertEquals(listOf(IvaHostScreen.PURCHASE, IvaHostScreen.OUTPUTS), hostEvents)
    }

    @Test
    fun twoFilesRunAsOneJobThroughIvaBatchProcessingService() {
        val first = TestVideos.make(tmp.root, "a.mp4", seconds = 2)
        val second = TestVideos.make(tmp.root, "b.mp4", seconds = 2)
        val (agent, loop) = openChat(null)
        val events = ArrayList<JobUpdatedEvent>()
        agent.jobScope.launch { agent.eventSharedFlow.collect { events += it } }
        // Two inputs are registered after the chat opened with none, so inputsById holds both in
        // this order.
        runBlocking { agent.registerFiles(listOf(first, second).map { PickedMedia(Uri.fromFile(it).toString(), it.path, it.name, 2000, it.length()) }) }
        val token = turn(loop, "both compression_validate_and_propose " + plan(agent.inputsById.keys.toList(), "MEDIUM")).getString("confirmationToken")
        val jobId = turn(loop, "ok compression_compress_video {\"confirmationToken\":\"$token\"}").getString("jobId")
        // The 90 s wait fails with the events seen so far and each batch item's status and error,
        // so a stalled file can be told apart from a failed one.
        waitUntil(90, "no success for both files: $events ${AppComponentHolder.getInstance().batchJob().items().map { it.processingInfo.statusMessage + it.processingInfo.errorDetail }}") { events.count { it.state == "success" } == 2 }

        // Successes arrive in input order and all carry the single jobId returned by
        // compress_video.
        assertEquals(agent.inputsById.keys.toList(), events.filter { it.state == "success" }.map { it.fileId })
        assertTrue(events.all { it.jobId == jobId })
        // Outputs are read from the batch job's items; they keep the input file names and are
        // probed at 320x180.
        val outputs = AppComponentHolder.getInstance().batchJob().items().map { File(it.processingInfo.outputPath!!) }
        assertEquals(listOf("a.mp4", "b.mp4"), outputs.map { it.name })
        assertTrue(outputs.all { TestVideos.probe(it)!!.startsWith("h264x320x180") })
        assertEquals(listOf("success", "success"), agent.jobStatusSnapshot(jobId).map { it.state })
    }
}
