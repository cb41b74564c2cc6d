/*
 * Runs a real compression through CompressFlow and checks that its completion counts the run and
 * shows the rating prompt. A two-star rating with a message is then submitted and checked in the
 * local JSON file that holds the database writes. The screen shows a thank-you, and reopening the
 * finished job shows no new prompt. ServiceHost shadows the services so the job can run inside the
 * test.
 */
package com.draranor.rating_module

import android.widget.EditText
import android.widget.RatingBar
import com.google.gson.JsonParser
import com.valronia.video_compressor.R
import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.AssistantPrefs
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class RatingPromptTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** A completed compression counts and asks for a rating; a low rating is stored and thanked for, and not asked again. */
    @Test
    fun completedCompressionAsksForARating() {
        val input = TestVideos.make(tmp.root, "clip.mp4")
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input)
        val screen = CompressFlow.processing(intent)
        // The job itself may take up to 120 s; the label names the step in the timeout message.
        CompressFlow.waitUntil(screen, 120, "the job finishes") { Ui.texts(screen).any { it.startsWith("Saved ") } }
        // The result step counts the run and posts the prompt from its own thread, after the result shows.
        CompressFlow.waitUntil(screen, 30, "the rating prompt") { "Enjoying Video Compressor?" in Ui.texts(screen) }
        // rate_us_process_count_p counts finished runs; a fresh test starts at 0, so one run makes
        // it 1.
        assertEquals(1, AssistantPrefs.getInt("rate_us_process_count_p"))

        val dialog = ShadowDialog.getLatestDialog()
        // The rating and the feedback text are set straight on the dialog's views, and Submit then
        // reads them.
        dialog.findViewById<RatingBar>(R.id.rating_bar)!!.rating = 2f
        dialog.findViewById<EditText>(R.id.rating_feedback)!!.setText("Too slow")
        assertTrue(Ui.click(screen, "Submit"))
        assertFalse(dialog.isShowing)
        assertTrue(Ui.texts(screen).toString(), "Thank you!" in Ui.texts(screen))

        // The database writes are kept in firebase_database.json in filesDir, so the test parses
        // that file as JSON.
        var node = JsonParser.parseString(
            File(RuntimeEnvironment.getApplication().filesDir, "firebase_database.json").readText()
        ).asJsonObject
        // Walks down the fixed key path; getAsJsonObject returns null for a missing key, and the
        // next step then throws.
        for (key in listOf("production", "rating_review", "V6000373")) node = node.getAsJsonObject(key)
        // Below the path there must be exactly one entry holding exactly one string; single()
        // throws on zero or more than one.
        val saved = node.entrySet().single().value.asJsonObject.entrySet().single().value.asString
        assertTrue(saved, saved.startsWith("Rating: 2\nCustomMessage: Too slow"))

        // Reopened (as from the notification), the finished job is shown again without a new prompt.
        ShadowDialog.reset()
        screen.finish()
        // Copies the screen's Intent without PROCESSING_INFO_KEY, so the screen opens without the
        // job's info and shows the stored result.
        val reopened = CompressFlow.processing(android.content.Intent(screen.intent).apply { removeExtra("PROCESSING_INFO_KEY") })
        CompressFlow.waitUntil(reopened, 30, "the reopened screen shows the result") { Ui.texts(reopened).any { it.startsWith("Saved ") } }
        assertTrue(ShadowDialog.getLatestDialog() == null)
    }
}
