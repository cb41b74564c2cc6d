/*
 * Checks the trim edit set on the settings screen, and how its time picker checks the marks. The
 * end mark is set to 2 s of a 4 s clip. A start mark of 3 s is then refused with a toast while the
 * picker stays open, and cancelling the picker leaves the start at 0.0. The saved output should
 * last 2 s, within 0.3 s.
 */
package com.valronia.video_compressor.screens.processingScreen

import com.valronia.video_compressor.R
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
            CompressFlow.setTrimMark(settings, R.id.trim_end_time, "2")
            // The marks are shown as seconds with one decimal, so 2 s reads 2.0.
            assertTrue(Ui.texts(settings).contains("2.0"))
            // A start after the end is refused, and the picker stays open.
            CompressFlow.setTrimMark(settings, R.id.trim_start_time, "3")
            // The start would fall after the end (3 s against 2 s), so the entry is refused.
            assertEquals("The start must be before the end", ShadowToast.getTextOfLatestToast())
            // The picker stays open after the refusal so the value can be corrected.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
            assertTrue(Ui.click(settings, "Cancel"))
            // Cancelling the picker leaves the start mark at its default, 0.0.
            assertTrue(Ui.texts(settings).contains("0.0"))
            assertTrue(Ui.click(settings, "Done"))
        }
        // The part kept runs from 0 s to 2 s, so the output lasts 2 s.
        assertEquals(2.0, CompressFlow.savedOutputSeconds(intent), 0.3)
    }
}
