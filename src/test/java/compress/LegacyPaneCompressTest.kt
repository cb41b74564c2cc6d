/*
 * Checks the legacy compression settings pane of VidCompInputScreenActivity under Robolectric,
 * with ServiceHost as a shadow and a fixed 393 by 851 dp screen. CompressFlow builds the
 * processing intent from a generated two-second clip while a lambda works the pane. The chosen
 * profile is then read back from the intent, the job is run through saved, and the output is
 * probed. The second test reads the starting step of the bitrate slider.
 */
package compress

import android.widget.RadioButton
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity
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

/** The legacy settings pane: its "Small file" row is the profile the job is compressed with. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class LegacyPaneCompressTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun thePanesSmallFileRowGivesASmallFile() {
        val input = TestVideos.make(tmp.root, "clip.mp4", seconds = 2)
        // The lambda gets the settings screen, and clicking Small file there must leave its radio
        // button checked before the intent is returned.
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            assertTrue(Ui.click(settings, "Small file"))
            assertTrue((Ui.find(settings, "Small file")!!.view as RadioButton).isChecked)
        }
        // The profile is read from the intent's info, so the click must reach the job and not only
        // the screen.
        assertEquals(CompressionProfile.SMALL_FILE, CompressFlow.info(intent).compressionProfile)
        CompressFlow.saved(intent, 60)
        val probed = TestVideos.probe(File(CompressFlow.info(intent).getOutputPath()!!))
        // The probe result goes into the failure message, and a null result means the output could
        // not be probed.
        assertTrue("ffprobe: $probed", probed != null && probed.startsWith("h264x212x120"))
    }

    /** The pane's bitrate slider starts at the probed video's bitrate: about 1,200 kbps is above the 500 and 1,000 kbps steps. */
    @Test
    fun theBitrateSliderStartsAtTheVideosBitrate() {
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4", seconds = 2))
        // The cast throws if settingsFor returns another screen, and the !! fails if
        // settingsController is not yet set.
        assertEquals(2, (settings as VidCompInputScreenActivity).settingsController!!.sliderModel.bitrateValue)
    }
}
