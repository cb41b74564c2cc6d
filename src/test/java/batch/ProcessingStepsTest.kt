/*
 * Opens ProcessingScreenActivity through CompressFlow in four states and checks what it shows,
 * with services hosted by ServiceHost and destroyed after each test so none carries into the next.
 * A new job that needs more room than is free only binds the compression service and shows the
 * low-space prompt. A reopened screen, marked by FROM_NOTIFICATION_KEY alone, reads the saved job
 * at AdConstants.processFilePath(): no file means a failure message, a saved failure shows its
 * error, and a saved running job is rerun when FFService is already bound but idle.
 */
package batch

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.google.gson.Gson
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.services.FFService
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import compress.CompressFlow
import com.valronia.video_compressor.model.ProcessingInfo
import compress.TestVideos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class ProcessingStepsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** The services a test left running go with its device: the next test's screen finds no compression service. */
    @After
    fun destroyServices() {
        ServiceHost.get().records.values.forEach { it.controller.destroy() }
    }

    /** A job that needs more room than is free (ProcessingStatusTask's check, DelayedAction's answer) shows the low-space prompt and does not start. */
    @Test
    fun aJobThatNeedsMoreRoomThanIsFreeDoesNotStart() {
        val storage = tmp.newFolder("storage")
        val input = TestVideos.make(tmp.root, "clip.mp4", seconds = 2)
        val intent = CompressFlow.processingIntentFor(storage, input)
        // The info is taken out of the intent, changed and put back under the same key, so the
        // screen opens with the changed values.
        @Suppress("DEPRECATION")
        val info = intent.getSerializableExtra(ProcessingScreenActivity.PROCESSING_INFO_KEY) as ProcessingInfo
        // Without a bitrate the output is reckoned at the input's size: far more than the disk has.
        info.videoBitrate = 0
        // 1L shl 50 is 1,125,899,906,842,624 bytes, far beyond any test disk.
        info.fileSize = 1L shl 50
        intent.putExtra(ProcessingScreenActivity.PROCESSING_INFO_KEY, info)
        val screen = CompressFlow.processing(intent)
        val prompt = screen.getString(R.string.batch_low_space_title)
        CompressFlow.waitUntil(screen, 30, "the low-space prompt shows") { prompt in Ui.texts(screen) }
        // One more round of followed service work, so a start made after the prompt would still be
        // seen by the check below.
        Ui.waitFor(1000) { ServiceHost.get().follow() }
        // The compression service is bound, never started.
        assertFalse(ServiceHost.get().records.values.any { it.started })
        assertFalse(File(info.outputPath).exists())
    }

    /** Reopened with no job running and no saved state to read (ProcessingUiTask 0), the screen says the job failed. */
    @Test
    fun aReopenedScreenWithoutJobOrSavedStateSaysTheCompressionFailed() {
        val app = RuntimeEnvironment.getApplication()
        File(AdConstants.processFilePath()).delete()
        // The intent holds only FROM_NOTIFICATION_KEY and no job info, as a reopen does.
        val intent = Intent(app, ProcessingScreenActivity::class.java).putExtra(ProcessingScreenActivity.FROM_NOTIFICATION_KEY, true)
        val screen = CompressFlow.processing(intent)
        val failed = app.getString(R.string.compression_failed)
        CompressFlow.waitUntil(screen, 30, "the screen tells how the job ended") { failed in Ui.texts(screen) }
        // The outcome is a failure, not a cancellation.
        assertFalse(app.getString(R.string.compression_cancelled) in Ui.texts(screen))
    }

    /** Reopened after the service has gone, a job saved as failed shows the error it was saved with (ProcessingStatusTask 0). */
    @Test
    fun aReopenedScreenShowsTheSavedFailure() {
        val app = RuntimeEnvironment.getApplication()
        val info = ProcessingInfo()
        info.setStatus(ProcessStatus.FAILED)
        info.setStatusMessage("Invalid data found when processing input")
        // The saved state is the Gson JSON of a ProcessingInfo, written where the screen looks on
        // reopen.
        File(AdConstants.processFilePath()).writeText(Gson().toJson(info))
        val intent = Intent(app, ProcessingScreenActivity::class.java).putExtra(ProcessingScreenActivity.FROM_NOTIFICATION_KEY, true)
        val screen = CompressFlow.processing(intent)
        CompressFlow.waitUntil(screen, 30, "the saved error shows") { "Invalid data found when processing input" in Ui.texts(screen) }
        assertTrue(app.getString(R.string.compression_failed) in Ui.texts(screen))
    }

    /**
     * Reopened while the compression service is idle, a job saved as still running (the run was cut off) is
     * retried (ProcessingStatusTask 0): it runs again from the queue and its result shows.
     */
    @Test
    fun anInterruptedJobIsRetriedWhenTheScreenIsReopened() {
        val app = RuntimeEnvironment.getApplication()
        val input = TestVideos.make(tmp.root, "clip.mp4", seconds = 2)
        // CompressFlow.info reads the ProcessingInfo of a ready processing intent; marked
        // ON_PROGRESS and saved, it looks like a run cut off mid-way.
        val info = CompressFlow.info(CompressFlow.processingIntentFor(tmp.newFolder("storage"), input))
        info.setStatus(ProcessStatus.ON_PROGRESS)
        File(AdConstants.processFilePath()).writeText(Gson().toJson(info))
        // An empty connection that binds FFService with BIND_AUTO_CREATE, so the service exists
        // but holds no job when the screen opens.
        val idle = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}
            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        app.bindService(Intent(app, FFService::class.java), idle, Context.BIND_AUTO_CREATE)
        try {
            val intent = Intent(app, ProcessingScreenActivity::class.java).putExtra(ProcessingScreenActivity.FROM_NOTIFICATION_KEY, true)
            val screen = CompressFlow.processing(intent)
            // A text starting with "Saved " marks the rerun's end; the longer limit of 120 leaves
            // room for a full compression.
            CompressFlow.waitUntil(screen, 120, "the retried job finishes") { Ui.texts(screen).any { it.startsWith("Saved ") } }
            // A retryCount() of 1: the job was run again exactly once.
            assertEquals(1, screen.presenter.processingInfo!!.retryCount())
            assertTrue(File(info.getOutputPath()!!).length() > 0)
        } finally {
            // Unbound in finally so the service does not stay bound when an assertion fails.
            app.unbindService(idle)
        }
    }
}
