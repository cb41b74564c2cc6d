/*
 * Checks that the legacy pane's resolution SeekBar sets the size of the lossy output. A 2-second
 * 640x360 clip is made, and the bar is moved to 50 inside the processingIntentFor callback, before
 * the job is built. The returned processing intent must carry LOSSY_COMPRESSION. Once its output
 * is saved, ffprobe must report h264 at 320x180.
 */
package compress

import android.widget.SeekBar
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.CompressionProfile
import org.junit.Assert.assertEquals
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

/** The legacy settings pane's resolution bar: the lossy job is compressed at the percent the user dragged it to. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class LegacyPaneLossyTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theDraggedResolutionReachesTheOutput() {
        val input = TestVideos.make(tmp.root, "clip.mp4", seconds = 2)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            val bar = settings.findViewById<SeekBar>(R.id.CompressionConfigurationsScreenResolutionSeekBar)!!
            bar.progress = 50
            // Setting progress from code makes the listener see fromUser as false, so the listener
            // is called here with true, as a drag would call it.
            shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 50, true)
            Ui.idle()
            // At 50 the label shows half of the 640x360 source in each dimension, which is
            // 320x180.
            assertTrue(Ui.texts(settings).toString(), "320x180" in Ui.texts(settings))
        }
        assertEquals(CompressionProfile.LOSSY_COMPRESSION, CompressFlow.info(intent).compressionProfile)
        // Blocks with a limit of 60 until the job has saved its output, so the probe below reads a
        // finished file.
        CompressFlow.saved(intent, 60)
        val probed = TestVideos.probe(File(CompressFlow.info(intent).getOutputPath()!!))
        // In probe's csv form, codec, width and height are joined by x, so this one prefix checks
        // all three values while ignoring the duration.
        assertTrue("ffprobe: $probed", probed != null && probed.startsWith("h264x320x180"))
    }
}
