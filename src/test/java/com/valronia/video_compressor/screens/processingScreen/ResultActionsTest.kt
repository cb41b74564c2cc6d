/*
 * Exercises the actions offered on a finished job: play and compare with media3 players, share
 * through a chooser, delete the output and delete the original. The screen is fixed at 400x900 dp.
 * Players are counted across every window, because the play and compare views are not part of the
 * activity's own content. Deleting the output also removes the option to delete the original.
 */
package com.valronia.video_compressor.screens.processingScreen

import android.content.Intent
import android.net.Uri
import androidx.media3.ui.PlayerView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w400dp-h900dp")
class ResultActionsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** The result offers play (media3), compare, share, and deleting the output (after which the original stays). */
    @Test
    fun playShareAndDelete() {
        val input = TestVideos.make(tmp.root, "trip.mp4")
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input)
        // The output path is read before the run, so the file can be checked after it is deleted.
        val output = File(CompressFlow.info(intent).getOutputPath()!!)
        val screen = CompressFlow.saved(intent)

        // Sums PlayerView instances over every window, using the flattening helper at the end of
        // the class.
        fun players() = Ui.windows(screen).sumOf { w -> views(w).count { it is PlayerView } }
        assertTrue(Ui.click(screen, "Play"))
        Ui.idle()
        // Play opens exactly one player.
        assertEquals(1, players())
        Ui.click(screen, "Close")
        assertTrue(Ui.click(screen, "Compare"))
        Ui.idle()
        // Compare opens two players, one for the original and one for the output.
        assertEquals(2, players())
        Ui.click(screen, "Close")

        assertTrue(Ui.click(screen, "Share"))
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, and the stream inside it must be a content URI under
        // the app's provider authority.
        @Suppress("DEPRECATION")
        val shared = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.valronia.video_compressor.provider", shared.authority)

        assertTrue(Ui.click(screen, "Delete output"))
        // The second click confirms in the dialog.
        assertTrue(Ui.click(screen, "Delete"))
        Ui.idle()
        // Deleting the output removes the file from disk.
        assertFalse(output.exists())
        // With the output gone, the original may no longer be deleted.
        assertTrue("Delete original" !in Ui.texts(screen))
        assertTrue("Output deleted" in Ui.texts(screen))
        // The button stays on screen as a disabled Output deleted label.
        assertFalse(Ui.find(screen, "Output deleted")!!.view!!.isEnabled)
    }

    /** "Delete original" asks first: Cancel keeps the original, Delete removes it and the button says so. */
    @Test
    fun deleteOriginalAsksFirst() {
        // The storage folder is kept so the original's path under it can be built.
        val storage = tmp.newFolder("storage")
        val screen = CompressFlow.saved(CompressFlow.processingIntentFor(storage, TestVideos.make(tmp.root, "trip.mp4")))
        // The picked video as the device holds it (MediaStore's row and file, a link to the test's file).
        val original = File(storage, "Movies/trip.mp4")

        // The first attempt is cancelled, to show that nothing is deleted without confirmation.
        assertTrue(Ui.click(screen, "Delete original"))
        assertTrue("Delete the original video?" in Ui.texts(screen))
        assertTrue(Ui.click(screen, "Cancel"))
        Ui.idle()
        // Cancel leaves the original in place.
        assertTrue(original.exists())

        assertTrue(Ui.click(screen, "Delete original"))
        assertTrue(Ui.click(screen, "Delete"))
        Ui.idle()
        // Delete removes the original's file.
        assertFalse(original.exists())
        assertTrue(Ui.texts(screen).toString(), "Original deleted" in Ui.texts(screen))
    }

    /**
     * Flattens a view tree depth-first, listing each group before its children, so the count also
     * includes nested views.
     */
    private fun views(v: android.view.View): List<android.view.View> =
        if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)
}
