/*
 * Turns the rating prompt off through a remote config default and checks that a finished
 * compression is still counted but shows no prompt. It then asks for the rating directly and
 * checks that five stars close the dialog without the thank-you. The default has to be set before
 * the screen opens, because the result step reads it when the job ends.
 */
package com.draranor.rating_module

import android.widget.RatingBar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valronia.video_compressor.R
import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.AssistantPrefs
import testsupport.ServiceHost
import testsupport.Ui

/** Remote config can turn the rating prompt off; five stars go on to the store's review instead of the thank-you. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class RatingSwitchTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theRemoteSwitchKeepsThePromptAwayAndFiveStarsSkipTheThankYou() {
        // A default that is set and never fetched over is the value the app reads here.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("can_show_rating_dialog_after_process_complete" to false))
        val screen = CompressFlow.processing(CompressFlow.processingIntentFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4")))
        CompressFlow.waitUntil(screen, 120, "the job finishes") { Ui.texts(screen).any { it.startsWith("Saved ") } }
        // The result step counts the run from its own thread, after the result shows.
        CompressFlow.waitUntil(screen, 30, "the run is counted") { AssistantPrefs.getInt("rate_us_process_count_p") == 1 }
        assertFalse(Ui.texts(screen).toString(), "Enjoying Video Compressor?" in Ui.texts(screen))

        // Asked anyway (as from the settings' Rate us), five stars close the prompt with no thank-you.
        AssistantPrefs.requestRating(screen, null)
        Ui.idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RatingBar>(R.id.rating_bar)!!.rating = 5f
        // Ui.click returns whether it found the text, so a missing Submit fails here with the
        // screen's texts.
        assertTrue(Ui.texts(screen).toString(), Ui.click(screen, "Submit"))
        assertFalse(dialog.isShowing)
        assertFalse(Ui.texts(screen).toString(), "Thank you!" in Ui.texts(screen))
    }
}
