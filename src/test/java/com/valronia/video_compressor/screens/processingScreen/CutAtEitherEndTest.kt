/*
 * Checks the cut edit when one of its two marks is left unset, so the part that is removed touches
 * one end of the clip. CompressFlow.cut sets only the trim fields it is given, and the unset one
 * stays at the clip's start or end. Only one part remains, so nothing has to be merged. The saved
 * output's duration is compared with a tolerance of 0.3 s.
 */
package com.valronia.video_compressor.screens.processingScreen

import com.valronia.video_compressor.R
import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ServiceHost

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class CutAtEitherEndTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A cut from the start of a 2 s clip, 0 s to 1 s (only the end mark set), leaves the last second:
     * the second part alone is the output, with nothing to merge.
     */
    @Test
    fun cutFromTheStartKeepsTheRest() {
        val input = TestVideos.make(tmp.root, "walk.mp4", seconds = 2)
        // Only the end mark is set, at 1 s, so 0 to 1 s of the 2 s clip is removed and about 1 s
        // remains.
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input, CompressFlow.cut(R.id.trim_end_time to "1"))
        assertEquals(1.0, CompressFlow.savedOutputSeconds(intent), 0.3)
    }

    /**
     * A cut to the end of a 2 s clip, 1 s to 2 s (only the start mark set), leaves the first second:
     * the first part alone is the output.
     */
    @Test
    fun cutToTheEndKeepsTheBeginning() {
        val input = TestVideos.make(tmp.root, "walk.mp4", seconds = 2)
        // Only the start mark is set, at 1 s, so 1 to 2 s is removed and the first second remains.
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input, CompressFlow.cut(R.id.trim_start_time to "1"))
        assertEquals(1.0, CompressFlow.savedOutputSeconds(intent), 0.3)
    }
}
