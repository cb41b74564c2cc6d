package com.valronia.video_compressor.screens.processingScreen

import android.view.View
import com.valronia.video_compressor.R
import com.valronia.video_compressor.model.ProcessingInfo
import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class TrimTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * "Trim" keeps the part between the marks, set on the trim screen: the first half of a 4 s clip gives a 2 s
     * output. A start mark after the end is refused.
     */
    @Test
    fun trimKeepsThePartBetweenTheMarks() {
        val input = TestVideos.make(tmp.root, "walk.mp4", seconds = 4)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            assertTrue(Ui.click(settings, "Trim"))
            // The end mark opens the time picker: 2 s (the fields left empty keep their part, 0).
            settings.findViewById<View>(R.id.trim_end_time)!!.performClick()
            Ui.idle()
            assertTrue(Ui.type(settings, "Seconds", "2"))
            assertTrue(Ui.click(settings, "OK"))
            assertTrue(Ui.texts(settings).contains("2.0"))
            // A start after the end is refused, and the picker stays open.
            settings.findViewById<View>(R.id.trim_start_time)!!.performClick()
            Ui.idle()
            assertTrue(Ui.type(settings, "Seconds", "3"))
            assertTrue(Ui.click(settings, "OK"))
            assertEquals("The start must be before the end", ShadowToast.getTextOfLatestToast())
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
            assertTrue(Ui.click(settings, "Cancel"))
            assertTrue(Ui.texts(settings).contains("0.0"))
            assertTrue(Ui.click(settings, "Done"))
        }
        @Suppress("DEPRECATION")
        val info = intent.getSerializableExtra(ProcessingScreenActivity.PROCESSING_INFO_KEY) as ProcessingInfo
        val screen = CompressFlow.processing(intent)
        CompressFlow.waitUntil(screen, 120, "the job finishes") { Ui.texts(screen).any { it.startsWith("Saved ") } }
        val seconds = TestVideos.probe(File(info.getOutputPath()!!))!!.substringAfterLast(' ').toDouble()
        assertEquals(2.0, seconds, 0.3)
    }
}
