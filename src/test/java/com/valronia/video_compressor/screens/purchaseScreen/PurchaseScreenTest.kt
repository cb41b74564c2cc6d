/*
 * Checks the purchase screen opened from a products link, with products stored in BillingDb and no
 * working billing. Two products are stored, but the link names only yearly_premium, so only that
 * one may appear. Restore purchases and Continue must both leave the user FREE. Continue ends in a
 * toast because no purchase can start.
 */
package com.valronia.video_compressor.screens.purchaseScreen

import billing.ProductInfo
import com.draranor.billing.db.BillingDb
import app.purchase.SubscriptionManager
import com.valronia.video_compressor.constants.User
import com.valronia.video_compressor.constants.UserTypeHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.Ui

@RunWith(RobolectricTestRunner::class)
class PurchaseScreenTest {
    @Before
    fun freshBilling() = Billing.reset()

    /**
     * Builds a subscription ProductInfo in which only the title, SKU, price and period differ. The
     * price fills both price fields, and every other field is empty, zero or an empty JSON object.
     */
    private fun product(title: String, sku: String, price: String, period: String) =
        ProductInfo(title, "subs", sku, "", period, price, price, "USD", "", "", 0, 0L, 0L, "{}", "", title, false, "{}", "offer")

    @Test
    fun aProductsLinkOffersTheNamedProductsAndNothingIsBoughtOrRestored() {
        val app = RuntimeEnvironment.getApplication()
        // The billing manager is obtained before the database is seeded.
        SubscriptionManager.getBillingManager(app)
        // Writes to the database go through Billing.onDb.
        Billing.onDb {
            BillingDb.getInstance(app).billingDao().replaceProducts(
                listOf(product("Premium yearly", "yearly_premium", "$29.99", "P1Y"), product("Premium weekly", "weekly_premium", "$4.99", "P1W"))
            )
        }
        val controller = HomeLauncher.launchController()
        val home = controller.get()
        controller.newIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("vcom://app/products?show=yearly_premium")))
        Ui.idle()
        // The purchase screen is built from the intent home started, so it receives the link's
        // product ids.
        val activity = Robolectric.buildActivity(PurchaseScreenActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 30_000
        // Polls in 100 ms steps until the yearly title appears, for at most 30 s.
        do Ui.waitFor(100) while ("Premium yearly" !in Billing.texts(activity) && System.currentTimeMillis() < end)
        val texts = Billing.texts(activity)
        assertTrue(texts.toString(), "Premium yearly" in texts && "$29.99" in texts)
        // The weekly product is stored but not named in the link, so it is left out.
        assertFalse(texts.toString(), "Premium weekly" in texts)

        assertTrue(Ui.click(activity, "Restore purchases"))
        Ui.waitFor(300)
        // Restore finds no purchase, so the user type stays FREE.
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
        assertTrue(Ui.click(activity, "Continue"))
        // Continue cannot start a purchase, so it shows a toast instead.
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
    }
}
