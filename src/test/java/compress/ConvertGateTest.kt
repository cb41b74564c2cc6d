/*
 * Sets the pending CONVERT tool intent, as the home screen would, and picks a video, so the
 * settings open with the format menu showing. It then taps a premium format and closes the premium
 * prompt. It expects the format line still to read MP4 and the prompt to be gone. All checks go
 * through the settings' texts.
 */
package compress

import app.holder.MediaSelectionHolder
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.HomeToolIntent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ServiceHost
import testsupport.Ui

/**
 * Convert from the home tools: the settings open with the format menu showing. Another container is
 * premium: a free user's choice asks for premium and leaves the format as it was.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class ConvertGateTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun freeUserIsAskedForPremiumAndKeepsTheFormat() {
        val input = TestVideos.make(tmp.root, "clip.mp4")
        // What the home screen's tool route (HomeScreenViewModel.launchToolIntent) hands over before the picker.
        synchronized(MediaSelectionHolder.lock) { MediaSelectionHolder.pendingIntent = HomeToolIntent.CONVERT }
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), input)
        // Premium formats show with a " PRO" ending; the first such entry is taken, whichever
        // format it is.
        CompressFlow.waitUntil(settings, 30, "the format menu opens") { Ui.texts(settings).any { it.endsWith(" PRO") } }
        val pro = Ui.texts(settings).firstOrNull { it.endsWith(" PRO") } ?: throw AssertionError("no premium format: ${Ui.texts(settings)}")
        assertTrue(Ui.click(settings, pro))
        CompressFlow.waitUntil(settings, 30, "the premium prompt") { "Premium feature" in Ui.texts(settings) }
        // Closing the prompt buys nothing, so the premium choice must not stick.
        assertTrue(Ui.click(settings, "Close"))
        // The message lists all texts, to show which format line was shown instead.
        assertTrue(Ui.texts(settings).toString(), "Format: MP4" in Ui.texts(settings))
        assertFalse("Premium feature" in Ui.texts(settings))
    }
}
