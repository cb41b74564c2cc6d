/*
 * Checks the premium dialog that opens when a free user picks a PRO output format on the
 * compression settings screen. Each test resets billing, seeds the billing database with one
 * product, launches the home screen, and opens settings for a temporary clip. The dialog's offer
 * line is built from that product, and Remote Config can point the dialog at another product id.
 * The first test walks the three exits (all plans, close, buy), and the second checks how a
 * product period outside the known plans is shown.
 */
package app.premium.dialog

import android.app.Activity
import app.purchase.SubscriptionManager
import billing.ProductInfo
import com.draranor.billing.db.BillingDb
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valronia.video_compressor.constants.AdConstants2
import com.valronia.video_compressor.constants.User
import com.valronia.video_compressor.constants.UserTypeHolder
import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.ServiceHost
import testsupport.Ui

/** A free user's premium choice on the compression settings opens the pre-purchase dialog with the dialog's product. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class PremiumDialogTest {
    /**
     * The temporary folder holds both the storage root and the test clip, so nothing outlives the
     * test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun freshBilling() = Billing.reset()

    /** Asks for the premium format on [settings]; the dialog shows the yearly offer. */
    private fun askForPremiumFormat(settings: Activity) {
        assertTrue(Ui.click(settings, "Format: MP4"))
        // The first option ending in " PRO" is taken, so the test does not depend on which premium
        // format is listed.
        val pro = Ui.texts(settings).firstOrNull { it.endsWith(" PRO") } ?: throw AssertionError("no premium format: ${Ui.texts(settings)}")
        assertTrue(Ui.click(settings, pro))
        // The offer line appears only after the product is read from the billing database, so the
        // test waits for it instead of asserting at once.
        CompressFlow.waitUntil(settings, 30, "the dialog's offer") { "Only USD 29.99 / year" in Ui.texts(settings) }
    }

    @Test
    fun theDialogOpensAllPlansClosesOrSubscribesAndTheSubscriptionEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // The billing manager is created before the products are seeded and before any screen asks
        // for them.
        SubscriptionManager.getBillingManager(app)
        Billing.onDb {
            BillingDb.getInstance(app).billingDao().replaceProducts(listOf(
                ProductInfo("Premium", "subs", "yearly_premium", "", "P1Y", "$29.99", "$29.99", "USD", "", "", 0,
                    29_990_000L, 0L, "{}", "", "Yearly premium", false, "{}", "offer")
            ))
        }
        val home = HomeLauncher.launch()
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4"))

        askForPremiumFormat(settings)
        val texts = Ui.texts(settings)
        assertTrue(texts.toString(), listOf("Premium feature", "Yearly", "See all plans", "Watch Ad").all { it in texts })
        // All plans: the paywall, opened from the home.
        assertTrue(Ui.click(settings, "See all plans"))
        Ui.idle()
        // The paywall is expected to be started by the home activity, not by the settings
        // activity, which is why the test asks home for the started activity.
        assertEquals("com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity",
            shadowOf(home).nextStartedActivity?.component?.className)

        askForPremiumFormat(settings)
        assertTrue(Ui.click(settings, "Close"))
        Ui.idle()
        // Close dismisses the dialog without leaving settings.
        assertFalse("See all plans" in Ui.texts(settings))

        // The offer itself: Play has no details for the product here, so no purchase flow starts.
        askForPremiumFormat(settings)
        assertTrue(Ui.click(settings, "Yearly"))
        Ui.idle()
        // Without Play product details no purchase flow starts: the dialog closes, a toast is
        // shown, and the user stays free with the format unchanged.
        assertFalse("Yearly" in Ui.texts(settings))
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
        assertFalse(AdConstants2.isPremium())
        assertTrue(Ui.texts(settings).toString(), "Format: MP4" in Ui.texts(settings))
    }

    /** The console names a product outside the dialog's known plans: its first price update shows that product's own period. */
    @Test
    fun theDialogShowsTheOwnPeriodOfAProductOutsideItsKnownPlans() {
        val app = RuntimeEnvironment.getApplication()
        SubscriptionManager.getBillingManager(app)
        Billing.onDb {
            BillingDb.getInstance(app).billingDao().replaceProducts(listOf(
                ProductInfo("Premium", "subs", "yearly_premium_offer", "", "P1Y", "$19.99", "$19.99", "USD", "", "", 0,
                    19_990_000L, 0L, "{}", "", "Yearly offer", false, "{}", "offer")
            ))
        }
        HomeLauncher.launch()
        // The Remote Config default is set after home launches but before settings open, so the
        // dialog reads the seeded yearly_premium_offer product.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("product_item_of_purchase_dialog_key" to "yearly_premium_offer"))
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4"))

        assertTrue(Ui.click(settings, "Format: MP4"))
        val pro = Ui.texts(settings).firstOrNull { it.endsWith(" PRO") } ?: throw AssertionError("no premium format: ${Ui.texts(settings)}")
        assertTrue(Ui.click(settings, pro))
        // The product is not one of the dialog's known plans, so its raw P1Y period is shown where
        // a known plan would show "year".
        CompressFlow.waitUntil(settings, 30, "the dialog's offer") { "Only USD 19.99 / P1Y" in Ui.texts(settings) }
        assertTrue(Ui.texts(settings).toString(), "Premium" in Ui.texts(settings))
    }
}
