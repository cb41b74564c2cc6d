package compress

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

/** Convert to another container is premium: a free user's choice asks for premium and leaves the format as it was. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class ConvertGateTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun freeUserIsAskedForPremiumAndKeepsTheFormat() {
        val input = TestVideos.make(tmp.root, "clip.mp4")
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), input)
        assertTrue(Ui.click(settings, "Format: MP4"))
        val pro = Ui.texts(settings).firstOrNull { it.endsWith(" PRO") } ?: throw AssertionError("no premium format: ${Ui.texts(settings)}")
        assertTrue(Ui.click(settings, pro))
        CompressFlow.waitUntil(settings, 5, "the premium prompt") { "Premium feature" in Ui.texts(settings) }
        assertTrue(Ui.click(settings, "Close"))
        assertTrue(Ui.texts(settings).toString(), "Format: MP4" in Ui.texts(settings))
        assertFalse("Premium feature" in Ui.texts(settings))
    }
}
