package com.valronia.video_compressor.screens.processingScreen

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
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
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class TrimTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** "Trim" keeps the part between the marks: the first half of a 4 s clip gives a 2 s output. */
    @Test
    fun trimKeepsThePartBetweenTheMarks() {
        val input = TestVideos.make(tmp.root, "walk.mp4", seconds = 4)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            assertTrue(Ui.click(settings, "Trim"))
            // The trim screen's end mark opens the time picker: 2 s.
            settings.findViewById<View>(R.id.trim_end_time)!!.performClick()
            Ui.idle()
            val picker = ShadowAlertDialog.getLatestAlertDialog()
            picker.findViewById<EditText>(R.id.duration_seconds)!!.setText("2")
            picker.findViewById<EditText>(R.id.duration_millis)!!.setText("0")
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            Ui.idle()
            assertTrue(Ui.texts(settings).contains("2.0"))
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
