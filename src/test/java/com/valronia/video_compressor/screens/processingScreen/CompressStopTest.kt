/*
 * Covers stopping a running compression in two ways: Stop on the screen reopened from the progress
 * notification, and the confirmation that back raises. Both tests use a 60 s 1280x720 clip, so the
 * job is still running when the test acts. Both wait for a nonzero percentage before doing
 * anything. Success is judged by the Compression cancelled text and the absence of Saved.
 */
package com.valronia.video_compressor.screens.processingScreen

import android.app.NotificationManager
import android.content.Context
import compress.CompressFlow
import compress.TestVideos
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ServiceHost
import testsupport.Ui

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class CompressStopTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** The progress notification leads back to the running job, whose Stop ends it as cancelled. */
    @Test
    fun notificationReopensTheJobAndStopCancelsIt() {
        // A long, larger clip keeps the job busy well beyond the time the test needs to act on it.
        val input = TestVideos.make(tmp.root, "long.mp4", seconds = 60, size = "1280x720")
        val first = CompressFlow.processing(CompressFlow.processingIntentFor(tmp.newFolder("storage"), input))
        // Matches a nonzero percentage followed by a space and more text, so a 0% text does not
        // count as running.
        val running = Regex("[1-9]\\d*% .*")
        CompressFlow.waitUntil(first, 60, "the job runs") { Ui.texts(first).any { it.matches(running) } }

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Reads the notification posted under id 111.
        val notification = shadowOf(manager).getNotification(111)
        // Unpacks the notification's PendingIntent into the Intent it would start.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ProcessingScreenActivity::class.java.name, tap.component!!.className)
        // The first screen is closed while the service keeps the job running, so the reopened
        // screen has to attach to the existing job.
        first.finish()
        val reopened = CompressFlow.processing(tap)
        // The reopened screen must show live progress again, which proves it follows the job
        // instead of starting a new one.
        CompressFlow.waitUntil(reopened, 30, "the reopened screen follows the job") { Ui.texts(reopened).any { it.matches(running) } }

        assertTrue(Ui.click(reopened, "Stop"))
        CompressFlow.waitUntil(reopened, 30, "the job ends") { Ui.texts(reopened).any { it.startsWith("Compression cancelled") } }
        // A cancelled job must not report a saved output.
        assertTrue("Saved" !in Ui.texts(reopened).joinToString())
    }

    /** Back on a running job asks first (BackPressCallback kind 5): the question's Stop cancels it, and back then leaves the screen. */
    @Test
    fun backWhileCompressingAsksFirstAndLeavesOnceTheJobEnded() {
        val input = TestVideos.make(tmp.root, "long.mp4", seconds = 60, size = "1280x720")
        val screen = CompressFlow.processing(CompressFlow.processingIntentFor(tmp.newFolder("storage"), input))
        CompressFlow.waitUntil(screen, 60, "the job runs") { Ui.texts(screen).any { it.matches(Regex("[1-9]\\d*% .*")) } }

        // Back on a running job does not leave the screen; it opens a confirmation dialog instead.
        screen.onBackPressedDispatcher.onBackPressed()
        Ui.idle()
        // The screen is still open while the question is shown.
        assertFalse(screen.isFinishing)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button of the dialog is Stop, and pressing it cancels the job.
        CompressFlow.waitUntil(screen, 30, "the job ends") { Ui.texts(screen).any { it.startsWith("Compression cancelled") } }

        // With the job ended, back leaves at once without asking again.
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
