/*
 * Checks the exact-size option of the Social media preset. A noisy 320x180 clip, which comes out
 * at about 1.5 MB at standard quality, must be compressed to a 1 MB target. The settings lambda
 * picks the preset, types 1 into Size (MB), applies it, picks the two-pass option and then checks
 * the target label before the job runs.
 */
package com.valronia.video_compressor.screens.processingScreen

import compress.CompressFlow
import compress.TestVideos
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
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class FitToSizeTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Social media, 1 MB, "slower, exact size": two passes bring a noisy clip (~1.5 MB at the standard quality) to the size. */
    @Test
    fun twoPassesFitTheOutputToTheTargetSize() {
        // Noise makes the clip hard to compress, so at standard quality its size would be well
        // above the target.
        val input = TestVideos.make(tmp.root, "noisy.mp4", size = "320x180", noise = true)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            assertTrue(Ui.texts(settings).toString(), Ui.click(settings, "Social media"))
            Ui.idle()
            assertTrue(Ui.type(settings, "Size (MB)", "1"))
            assertTrue(Ui.click(settings, "Apply"))
            assertTrue(Ui.click(settings, "Slower, exact size"))
            Ui.idle()
            // The label confirms that the typed size was applied before the job is built.
            assertTrue(Ui.texts(settings).toString(), "Target size: 1MB" in Ui.texts(settings))
        }
        CompressFlow.saved(intent)
        val size = File(CompressFlow.info(intent).getOutputPath()!!).length()
        // The range allows a small overshoot above 1,000,000 bytes, but it fails a run that
        // ignored the target or undershot it by more than half.
        assertTrue("output $size bytes", size in 500_000L..1_100_000L)
    }
}
