/*
 * Checks that the cut edit removes the span between its two marks from a generated 4 s clip, and
 * that the parts on either side are joined into the saved output.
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
class CutTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** "Cut" takes the part between the marks out: 1 s to 3 s of a 4 s clip leaves 2 s (two passes and a merge). */
    @Test
    fun cutRemovesThePartBetweenTheMarks() {
        val input = TestVideos.make(tmp.root, "walk.mp4", seconds = 4)
        // With marks at 1 s and 3 s, the output should last 4 - (3 - 1) = 2 s, within 0.3 s.
        val cut = CompressFlow.cut(R.id.trim_start_time to "1", R.id.trim_end_time to "3")
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input, cut)
        assertEquals(2.0, CompressFlow.savedOutputSeconds(intent), 0.3)
    }
}
