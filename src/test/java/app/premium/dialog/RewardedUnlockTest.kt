/*
 * Drives the compress settings screen to a premium output format and taps Watch Ad in the
 * pre-purchase dialog that the choice brings up. The steps must run in this order: launch the
 * home, build the settings screen over a fresh storage folder and a generated clip, open the
 * format list, pick the first PRO entry, then wait for the dialog before tapping.
 */
package app.premium.dialog

import com.valronia.video_compressor.constants.User
import com.valronia.video_compressor.constants.UserTypeHolder
import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.ServiceHost
import testsupport.Ui

/** The pre-purchase dialog's "Watch Ad": the rewarded ad's reward unlocks the premium choice that asked for it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class RewardedUnlockTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun freshBilling() = Billing.reset()

    @Test
    fun watchingTheRewardedAdUnlocksAndAppliesTheChosenPremiumFormat() {
        HomeLauncher.launch()
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4"))
        assertTrue(Ui.click(settings, "Format: MP4"))
        // The PRO entry is picked by its suffix, so the final check works for whatever format the
        // list offers first; e.g. an entry "X PRO" leads to expecting "Format: X".
        val pro = Ui.texts(settings).first { it.endsWith(" PRO") }
        assertTrue(Ui.click(settings, pro))
        CompressFlow.waitUntil(settings, 30, "the dialog") { "Watch Ad" in Ui.texts(settings) }

        assertTrue(Ui.click(settings, "Watch Ad"))
        Ui.idle()
        // The ad stand-in's rewarded ad is up over the home and has granted its reward.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Format unlocked", ShadowToast.getTextOfLatestToast())
        assertTrue(Ui.texts(settings).toString(), "Format: ${pro.removeSuffix(" PRO")}" in Ui.texts(settings))
        // The unlock touches only this one choice: the user type stays FREE.
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
    }
}
