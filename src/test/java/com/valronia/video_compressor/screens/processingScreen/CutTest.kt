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
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class CutTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** "Cut" takes the part between the marks out: 1 s to 3 s of a 4 s clip leaves 2 s (two passes and a merge). */
    @Test
    fun cutRemovesThePartBetweenTheMarks() {
        val input = TestVideos.make(tmp.root, "walk.mp4", seconds = 4)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            assertTrue(Ui.click(settings, "Cut"))
            settings.findViewById<View>(R.id.trim_start_time)!!.performClick()
            Ui.idle()
            assertTrue(Ui.type(settings, "Seconds", "1"))
            assertTrue(Ui.click(settings, "OK"))
            settings.findViewById<View>(R.id.trim_end_time)!!.performClick()
            Ui.idle()
            assertTrue(Ui.type(settings, "Seconds", "3"))
            assertTrue(Ui.click(settings, "OK"))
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
