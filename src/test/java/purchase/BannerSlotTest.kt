/*
 * Opens the compression settings for a generated clip with is_lanvitec_enabled on, and follows the
 * banner slot through three states. First the promo card with its Install button shows, then
 * Remove ads opens the paywall, and finally the slot empties once UserTypeHolder reports a
 * subscriber. Billing is reset before and after, and the flag goes back to false afterwards, so
 * neither the user type nor the config default carries into other tests.
 */
package purchase

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valronia.video_compressor.constants.User
import com.valronia.video_compressor.constants.UserTypeHolder
import compress.CompressFlow
import compress.TestVideos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.ServiceHost
import testsupport.Ui

/** The compression settings' banner slot: a house cross-promo banner for free users, gone once subscribed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class BannerSlotTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun freshBilling() = Billing.reset()

    @After
    fun configOffAndFree() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("is_lanvitec_enabled" to false))
        Billing.reset()
    }

    @Test
    fun aFreeUserSeesTheHouseBannerWhoseRemoveAdsOpensThePaywallAndASubscriptionHidesIt() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("is_lanvitec_enabled" to true))
        HomeLauncher.launch()
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4"))
        // The card loads in the background, so the test waits until an Install text appears on the
        // settings screen.
        CompressFlow.waitUntil(settings, 30, "the banner's card") { "Install" in Ui.texts(settings) }
        // The first argument prints the screen's texts if the assertion fails.
        assertTrue(Ui.texts(settings).toString(), "Ad" in Ui.texts(settings))

        assertTrue(Ui.click(settings, "Remove ads"))
        Ui.idle()
        // The paywall is checked by its class name as a string, read from the next activity the
        // settings screen started.
        assertEquals("com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity",
            shadowOf(settings).nextStartedActivity?.component?.className)

        // The user's type turns subscribed (as the billing check would set it): the slot empties.
        UserTypeHolder.current.value = User.Type.SUBSCRIBED
        Ui.idle()
        // Neither Install nor Remove ads may remain once the user is subscribed.
        assertFalse(Ui.texts(settings).toString(), "Install" in Ui.texts(settings) || "Remove ads" in Ui.texts(settings))
    }
}
