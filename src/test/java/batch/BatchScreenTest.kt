/*
 * Runs real batch compression of generated clips through BatchScreenActivity and
 * BatchProcessingService, with services hosted by ServiceHost. The queue is the app's process-wide
 * batch job: each test fills it with queue(), opens the screen with the start flag, and drives the
 * service with runUntil, which follows the hosted services every step until a condition holds or a
 * wall-clock limit passes. Checks read the items' statuses and outputs, the screen's texts and
 * views, preferences and started intents. tearDown must cancel any batch left running and wait for
 * the service list to empty before clearing the queue, since both outlive a single test.
 */
package batch

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import app.feature.media.AppComponentHolder
import bugreport.BugReporter
import com.valronia.video_compressor.batch_processing.BatchItem
import com.valronia.video_compressor.batch_processing.BatchProcessingInfoBuilder
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.Directories
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.processorFactory.ProcessorType
import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity
import com.valronia.video_compressor.screens.splashScreen.SplashScreenActivity
import com.valronia.video_compressor.services.BatchProcessingService
import compress.TestVideos
import org.junit.After
import org.junit.Before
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import testsupport.Media
import utils.FormatUtils
import testsupport.ServiceHost
import testsupport.Ui
import prefs.AssistantPrefs
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w393dp-h851dp-xhdpi", shadows = [ServiceHost::class])
class BatchScreenTest {
    /**
     * Holds the external storage and the generated inputs; JUnit deletes it after each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Read on each use, since Robolectric gives every test a new application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The last opened screen's controller, for tearDown to destroy; null when a test opened none.
     */
    private var screen: ActivityController<BatchScreenActivity>? = null

    @Before
    fun setUp() {
        // One external storage, as on a device (the start command does the same).
        ShadowEnvironment.setExternalStorageDirectory(tmp.newFolder("storage").toPath())
        Media.install()
        // The reporter is one per process; each test is a fresh app with its own database file.
        BugReporter.instance = null
        // FileProvider keeps its roots from its first use in this JVM; each test has its own storage.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    @After
    fun tearDown() {
        // A controller the test already destroyed is not driven again.
        screen?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // A test that failed half-way leaves its batch running: it is stopped, and has ended, before the next test queues its own.
        BatchProcessingService.activeServices.toList().forEach { it.cancelBatch() }
        // Each poll follows the hosted services; the queue is cleared only once activeServices is
        // empty, so no service is still using the items.
        Ui.waitUntil(tick = { ServiceHost.get().follow() }) { BatchProcessingService.activeServices.isEmpty() }
        AppComponentHolder.getInstance().batchJob().items().clear()
    }

    private fun open(start: Boolean): BatchScreenActivity {
        // Every test here passes true for START_BATCH_PROCESS, so the screen starts the queued
        // batch as it opens.
        val intent = Intent(app, BatchScreenActivity::class.java).putExtra("START_BATCH_PROCESS", start)
        // setup() brings the activity to resumed before it is returned.
        val controller = Robolectric.buildActivity(BatchScreenActivity::class.java, intent).setup()
        screen = controller
        return controller.get()
    }

    /** Lets the app run until done() holds (at most limitMs); tick sees every step. */
    private fun runUntil(limitMs: Long, tick: () -> Unit = {}, done: () -> Boolean): Boolean {
        // The deadline is wall-clock: with limitMs 30_000, done() is checked after each
        // Ui.waitFor(50) round until 30 s after the call, and then false is returned.
        val end = System.currentTimeMillis() + limitMs
        while (System.currentTimeMillis() < end) {
            // The hosted services are followed before tick runs, so tick sees the state they have
            // just reached.
            Ui.waitFor(50) { ServiceHost.get().follow(); tick() }
            if (done()) return true
        }
        return false
    }

    private fun texts(activity: Activity) = Ui.texts(activity)

    @Test
    fun threeVideosAreCompressedOneAfterAnother() {
        // The first is long enough for the row to show its progress on the way.
        val inputs = (1..3).map { TestVideos.make(tmp.root, "clip$it.mp4", seconds = if (it == 1) 12 else 3, size = if (it == 1) "1280x720" else "640x360") }
        // The items come back in queue order, so items[i] belongs to inputs[i].
        val items = queue(inputs)
        // Read before the run, so the check at the end can require that the batch adds exactly
        // one.
        val rateCount = AssistantPrefs.getInt("rate_us_process_count_p")
        val activity = open(start = true)
        // Indices in the order their items were first seen running.
        val order = ArrayList<Int>()
        var progressShown = false
        // Each step asserts that at most one item is ON_PROGRESS, appends the running index
        // whenever it changes, and notes any progress text other than 0%. The run is done when the
        // service is inactive and no item is left IN_QUEUE; e.g. steps that see items 0, 0, 1, 2
        // running give order [0, 1, 2].
        val finished = runUntil(180_000, tick = {
            val running = items.indices.filter { items[it].processingInfo.status == ProcessStatus.ON_PROGRESS }
            assertTrue("one item at a time: $running", running.size <= 1)
            running.firstOrNull()?.let { if (order.lastOrNull() != it) order += it }
            if (texts(activity).any { it.startsWith("Progress: ") && it != "Progress: 0%" }) progressShown = true
        }) { !BatchProcessingService.isActive && items.none { it.processingInfo.status == ProcessStatus.IN_QUEUE } }
        assertTrue("batch did not finish", finished)
        Ui.idle()
        assertEquals(listOf(0, 1, 2), order)
        assertTrue("a row showed its progress", progressShown)
        for ((i, item) in items.withIndex()) {
            assertEquals(ProcessStatus.SUCCESS, item.processingInfo.status)
            val out = File(item.processingInfo.outputPath)
            // 1 until the input's length: the output is non-empty and strictly smaller than its
            // input.
            assertTrue("output $i exists and is smaller", out.length() in 1 until inputs[i].length())
        }
        val shown = texts(activity)
        assertTrue(shown.toString(), "Finished: 3 compressed, 0 failed" in shown)
        // One savings line per row; texts with an arrow belong to the batch's size summary and are
        // not counted.
        assertEquals(3, shown.count { it.endsWith("% smaller") && !it.contains("→") })
        // The end of the batch (StartupAction mode 0): the done icon in place of the bar and Cancel.
        assertTrue(runUntil(30_000) { activity.getString(com.valronia.video_compressor.R.string.processing_done) in texts(activity) })
        assertEquals(android.view.View.GONE, activity.screenView.progressBar.visibility)
        assertEquals(android.view.View.GONE, activity.screenView.primaryButton.visibility)
        assertTrue("3 / 3 done" in texts(activity))
        // The completed batch counts once towards the rating and asks for one.
        assertTrue(runUntil(30_000) { activity.getString(com.valronia.video_compressor.R.string.rating_title) in texts(activity) })
        assertEquals(rateCount + 1, AssistantPrefs.getInt("rate_us_process_count_p"))
        // The batch's size summary, and Share all: every output in one chooser.
        assertTrue(runUntil(30_000) { texts(activity).any { " → " in it } })
        assertTrue(Ui.click(activity, "Share all"))
        // The chooser starts after the tap, so the test waits until the shadow records a started
        // activity before taking it.
        assertTrue(runUntil(30_000) { shadowOf(activity).peekNextStartedActivity() != null })
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            @Suppress("DEPRECATION") val send = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
            @Suppress("DEPRECATION") val streams = send.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
            // The shared uris follow queue order and end in the outputs' file names.
            assertEquals(items.map { File(it.processingInfo.outputPath).name }, streams.map { it.lastPathSegment })
        }
    }

    @Test
    fun aBatchThatNeedsMoreRoomThanIsFreeDoesNotStart() {
        val item = queue(listOf(TestVideos.make(tmp.root, "big.mp4", seconds = 1))).single()
        // Its output is reckoned at its input's size: far more than the disk has.
        item.processingInfo.originalSize = 1L shl 50
        val activity = open(start = true)
        // 1L shl 50 is 1,125,899,906,842,624 bytes. The low-space prompt shows in place of a
        // start: the service never becomes active and the item stays IN_QUEUE.
        assertTrue(runUntil(30_000) { activity.getString(com.valronia.video_compressor.R.string.batch_low_space_title) in texts(activity) })
        assertFalse(BatchProcessingService.isActive)
        assertEquals(ProcessStatus.IN_QUEUE, item.processingInfo.status)
    }

    @Test
    fun aBrokenFileFailsAndTheOthersComplete() {
        val good1 = TestVideos.make(tmp.root, "good1.mp4", seconds = 2)
        // 4096 copies of one byte, with no video in them, so this item fails while the others go
        // on.
        val broken = File(tmp.root, "broken.mp4").apply { writeBytes(ByteArray(4096) { 7 }) }
        val good2 = TestVideos.make(tmp.root, "good2.mp4", seconds = 2)
        val items = queue(listOf(good1, broken, good2))
        val activity = open(start = true)
        // Only the service's end is awaited here; the statuses and texts are read after the
        // following Ui.idle().
        assertTrue(runUntil(120_000) { !BatchProcessingService.isActive })
        Ui.idle()
        // The failure keeps its place in the queue: the item after it still runs and succeeds.
        assertEquals(listOf(ProcessStatus.SUCCESS, ProcessStatus.FAILED, ProcessStatus.SUCCESS), items.map { it.processingInfo.status })
        val shown = texts(activity)
        assertTrue(shown.toString(), "Finished: 2 compressed, 1 failed" in shown)
        // The failed row names the file and what went wrong.
        val row = shown.indexOf("broken.mp4")
        assertTrue(shown.toString(), row >= 0 && "Failed" in shown.subList(row, shown.size) &&
            activity.getString(com.valronia.video_compressor.R.string.file_corrupted) in shown.subList(row, shown.size))
        // The batch's end sends the failure as a bug report.
        val db = File(app.filesDir, "firebase_database.json")
        // The report lands in firebase_database.json in the app's files folder, the same file
        // BugReporterTest reads back.
        assertTrue(runUntil(30_000) { db.exists() && "corrupt_input" in db.readText() })
    }

    @Test
    fun cancellingStopsTheRunningItemAndDropsTheRest() {
        // Three 12-second 720p clips keep the first item running long enough to cancel it mid-way.
        val inputs = (1..3).map { TestVideos.make(tmp.root, "long$it.mp4", seconds = 12, size = "1280x720") }
        val items = queue(inputs)
        val activity = open(start = true)
        // Cancel is tapped only after a progress above 0% shows, so an item is surely running when
        // it is.
        assertTrue(runUntil(60_000) { texts(activity).any { it.startsWith("Progress: ") && it != "Progress: 0%" } })
        assertTrue(Ui.click(activity, "Cancel"))
        assertTrue(runUntil(30_000) { !BatchProcessingService.isActive })
        Ui.idle()
        for (item in items) {
            assertEquals(ProcessStatus.FAILED, item.processingInfo.status)
            // The running item and the two that never started all end FAILED with the same cancel
            // message.
            assertEquals("Compression Cancelled.", item.processingInfo.errorMessage)
        }
        // The last item never started, so its output path holds no file.
        assertFalse(File(items[2].processingInfo.outputPath).exists())
        assertTrue(texts(activity).toString(), "Cancelled: 0 compressed, 3 not compressed" in texts(activity))
    }

    @Test
    fun rowActionsWorkOnTheCompressedVideo() {
        val input = TestVideos.make(tmp.root, "one.mp4", seconds = 2)
        val item = queue(listOf(input)).single()
        val activity = open(start = true)
        assertTrue(runUntil(60_000) { !BatchProcessingService.isActive })
        Ui.idle()
        val info = item.processingInfo
        val out = File(info.outputPath)
        // nextStartedActivity hands out the recorded starts one by one, oldest first, so each
        // action below checks its own intent.
        val started = shadowOf(activity)

        assertTrue(Ui.click(activity, "Play"))
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("video/*", it.type)
            assertTrue(it.data.toString(), it.data!!.lastPathSegment == out.name)
        }

        assertTrue(Ui.click(activity, "Share"))
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            @Suppress("DEPRECATION") val send = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            @Suppress("DEPRECATION") val stream = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
            assertEquals(out.name, stream.lastPathSegment)
        }

        // Storage location shows the output's absolute path in a dialog that OK closes.
        assertTrue(Ui.click(activity, "Storage location"))
        assertTrue(texts(activity).toString(), out.absolutePath in texts(activity))
        assertTrue(Ui.click(activity, "OK"))

        assertTrue(Ui.click(activity, "Compare"))
        // The compare text starts with the input's size as FormatUtils.formatSize gives it, has a
        // Compressed line, and ends with the saving in parentheses.
        assertTrue(texts(activity).toString(), texts(activity).any { it.startsWith("Original: " + FormatUtils.formatSize(input.length())) && "\nCompressed: " in it && it.endsWith("% smaller)") })
        assertTrue(Ui.click(activity, "Play original"))
        // Play original opens the content uri the item was queued with.
        assertEquals(info.originalPath, started.nextStartedActivity.data.toString())

        assertTrue(Ui.click(activity, "Delete original"))
        // Deletion of the original finishes later; once freeStorageStatus is 1, the content
        // resolver must find no row at the original's uri.
        assertTrue(runUntil(30_000) { info.freeStorageStatus == 1 })
        Ui.idle()
        app.contentResolver.query(android.net.Uri.parse(info.originalPath), null, null, null, null)!!.use { assertEquals(0, it.count) }
        assertTrue("Original deleted" in texts(activity))

        // Delete removes the output file and the item, leaving the job empty and the screen
        // showing its empty message.
        assertTrue(Ui.click(activity, "Delete"))
        Ui.idle()
        assertFalse(out.exists())
        assertTrue(AppComponentHolder.getInstance().batchJob().items().isEmpty())
        assertTrue(texts(activity).toString(), "No videos in the batch" in texts(activity))
    }

    @Test
    fun aLauncherStartReturnsToTheBatchLeftRunning() {
        // The first clip is 12 seconds, so the batch is still running when the screen is left; the
        // second is short.
        val inputs = (1..2).map { TestVideos.make(tmp.root, "bg$it.mp4", seconds = if (it == 1) 12 else 2, size = "1280x720") }
        val items = queue(inputs)
        val first = open(start = true)
        assertTrue(runUntil(30_000) { items[0].processingInfo.status == ProcessStatus.ON_PROGRESS })
        // The user leaves the batch screen; the batch goes on without it.
        first.onBackPressedDispatcher.onBackPressed()
        assertTrue(first.isFinishing)
        // The finishing screen is taken through pause, stop and destroy, so the batch goes on with
        // no screen at all.
        screen!!.pause().stop().destroy()
        assertTrue(runUntil(60_000) { !BatchProcessingService.isActive })
        // With no screen left, batch_active stays true and the batch file is kept after the batch
        // ends; the launcher start below is routed by them.
        assertTrue(AssistantPrefs.getBoolean("batch_active"))
        assertTrue(File(AdConstants.batchFilePath()).exists())
        // The app process ends: the batch is only in its file now.
        AppComponentHolder.getInstance().batchJob().items().clear()

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreenActivity::class.java)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()
        // The splash routes after its delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
        // The splash must route to the batch screen, and the very intent it started builds the
        // next screen.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(BatchScreenActivity::class.java.name, next.component!!.className)
        val controller = Robolectric.buildActivity(BatchScreenActivity::class.java, next).setup()
        screen = controller
        val resumed = controller.get()
        // The rebuilt screen shows the whole batch from its file: the summary, both rows by name,
        // and then batch_active cleared.
        assertTrue(runUntil(30_000) { "Finished: 2 compressed, 0 failed" in texts(resumed) })
        assertTrue(runUntil(30_000) { texts(resumed).count { it == "bg1.mp4" || it == "bg2.mp4" } == 2 })
        assertTrue(runUntil(30_000) { !AssistantPrefs.getBoolean("batch_active") })
    }
}

/**
 * Queues the files as the settings screen does: one job each for the video's content uri, the
 * output in the app's output folder.
 */
internal fun queue(inputs: List<File>): List<BatchItem> {
    // The job is process-wide, so it is cleared first and ends up holding only these files.
    val job = AppComponentHolder.getInstance().batchJob()
    job.items().clear()
    for (input in inputs) {
        val info = ProcessingInfo().apply {
            // The input is the uri string Media.add returns for the file.
            setInputUri(Media.add(input).toString())
            setDisplayName(input.name)
            // e.g. clip1.mp4 gets Directories.outputDirectory + "out_clip1.mp4" as its output
            // path.
            setOutputPath(Directories.outputDirectory + "out_" + input.name)
            setFileSize(input.length())
            compressionProfile = CompressionProfile.MEDIUM_FILE
            outputFormat = FileFormat.MP4
            audioBitrate = "96"
        }
        val builder = BatchProcessingInfoBuilder()
        builder.setProcessingInfo(info)
        // No media file: the item is described by its processing info alone.
        builder.setMediaFile(null)
        builder.setProcessorType(ProcessorType.VIDEO_COMPRESSOR)
        job.items().add(builder.build())
    }
    // A copy of the list, so the caller's indices stay put even when the screen removes an item
    // from the job.
    return job.items().toList()
}
