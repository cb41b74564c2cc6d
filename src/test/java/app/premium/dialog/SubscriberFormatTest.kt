/*
 * Writes a yearly_premium subscription under the subscriptionType key, then opens the settings
 * screen, picks the first PRO format and checks that it is applied at once. The write must come
 * after the home launches and before the settings screen is built, so the premium gate already
 * sees it when the PRO entry is tapped.
 */
package app.premium.dialog

import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertFalse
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

/** The premium gate lets a subscriber through: a premium format is applied with no pre-purchase dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class SubscriberFormatTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aSubscribersPremiumFormatIsAppliedWithoutTheDialog() {
        HomeLauncher.launch()
        // As the billing check saves a subscription.
        com.bumptech.glide.d_2.y!!.edit().putStringSet("subscriptionType", setOf("yearly_premium")).commit()
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4"))
        assertTrue(Ui.click(settings, "Format: MP4"))
        val pro = Ui.texts(settings).first { it.endsWith(" PRO") }
        assertTrue(Ui.click(settings, pro))
        Ui.idle()
        // The dialog's absence is read from its two buttons: neither See all plans nor Watch Ad
        // may be on screen, and a failure message lists every text shown.
        assertFalse(Ui.texts(settings).toString(), "See all plans" in Ui.texts(settings) || "Watch Ad" in Ui.texts(settings))
        assertTrue(Ui.texts(settings).toString(), "Format: ${pro.removeSuffix(" PRO")}" in Ui.texts(settings))
    }
}
