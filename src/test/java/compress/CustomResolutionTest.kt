/*
 * Runs two jobs on a 2 s clip through the settings' Standard profile. One types a width into the
 * resolution prompt; the other sets the slider to 50%. Each choice happens inside
 * processingIntentFor before Compress is pressed. After the job is saved, ffprobe must report the
 * size that was chosen.
 */
package compress

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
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

/** Standard profile: the resolution slider's percent, or a size typed into the resolution prompt, is the output's size. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class CustomResolutionTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun typedResolutionReachesTheOutput() {
        val input = TestVideos.make(tmp.root, "clip.mp4", seconds = 2)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            Ui.waitUntil { "Standard" in Ui.texts(settings) }
            assertTrue(Ui.click(settings, "Standard"))
            // Before any change the row reads 608 x 342, 95% of the 640 x 360 source; clicking it
            // opens the prompt.
            assertTrue(Ui.texts(settings).toString(), Ui.click(settings, "Resolution: 608 x 342"))
            // 420 wide keeps 16:9 at 236 high; no whole percent of 640 x 360 gives that size.
            assertTrue(Ui.type(settings, null, "420"))
            assertTrue(Ui.click(settings, "OK"))
            assertTrue(Ui.texts(settings).toString(), "Resolution: 420 x 236" in Ui.texts(settings))
        }
        CompressFlow.saved(intent, 60)
        val probed = TestVideos.probe(File(CompressFlow.info(intent).getOutputPath()!!))
        // The probe text begins with codec, width and height joined by x, so one prefix checks
        // h264 and both sides.
        assertTrue("ffprobe: $probed", probed != null && probed.startsWith("h264x420x236"))
    }

    /** The resolution slider (SliderValueHandler 0) at 50% halves the output. */
    @Test
    fun resolutionSliderSetsTheOutputSize() {
        val input = TestVideos.make(tmp.root, "clip.mp4", seconds = 2)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            Ui.waitUntil { "Standard" in Ui.texts(settings) }
            assertTrue(Ui.click(settings, "Standard"))
            // The slider is the first node, across all windows, that offers SetProgress.
            val slider = Ui.windows(settings).flatMap { Ui.items(it) }.first { it.node?.config?.getOrNull(SemanticsActions.SetProgress) != null }
            // Calling the action with 50f stands for the user's drag to 50%: 640 x 360 at half
            // gives 320 x 180.
            slider.node!!.config[SemanticsActions.SetProgress].action!!(50f)
            Ui.waitUntil { "Resolution: 320 x 180" in Ui.texts(settings) }
            assertTrue(Ui.texts(settings).toString(), "Resolution: 320 x 180" in Ui.texts(settings))
        }
        CompressFlow.saved(intent, 60)
        val probed = TestVideos.probe(File(CompressFlow.info(intent).getOutputPath()!!))
        assertTrue("ffprobe: $probed", probed != null && probed.startsWith("h264x320x180"))
    }
}
