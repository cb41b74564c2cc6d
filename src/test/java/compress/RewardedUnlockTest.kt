package compress

import app.holder.MediaSelectionHolder
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.HomeToolIntent
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.HomeLauncher
import testsupport.ServiceHost
import testsupport.Ui

/**
 * A free user's premium format, unlocked by the premium prompt's rewarded ad: the format is
 * unlocked and chosen (the prompt's first "Watch Ad" loads the ad, the next one shows it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class RewardedUnlockTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aRewardedAdUnlocksAndChoosesTheFormat() {
        // The home hosts the app's screens and its rewarded ad.
        HomeLauncher.launch()
        val input = TestVideos.make(tmp.root, "clip.mp4")
        synchronized(MediaSelectionHolder.lock) { MediaSelectionHolder.pendingIntent = HomeToolIntent.CONVERT }
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), input)
        CompressFlow.waitUntil(settings, 5, "the format menu opens") { Ui.texts(settings).any { it.endsWith(" PRO") } }
        val pro = Ui.texts(settings).first { it.endsWith(" PRO") }
        repeat(2) {
            if (pro !in Ui.texts(settings)) assertTrue(Ui.click(settings, "Format: MP4"))
            assertTrue(Ui.texts(settings).toString(), Ui.click(settings, pro))
            CompressFlow.waitUntil(settings, 5, "the premium prompt") { "Watch Ad" in Ui.texts(settings) }
            assertTrue(Ui.click(settings, "Watch Ad"))
            Ui.idle()
        }
        val format = "Format: " + pro.removeSuffix(" PRO")
        CompressFlow.waitUntil(settings, 5, "the format is chosen") { format in Ui.texts(settings) }
        assertTrue(Ui.texts(settings).toString(), "Format unlocked" in Ui.texts(settings))
    }
}
