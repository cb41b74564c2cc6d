package app.dialog2

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import app.analytics.AnalyticsSession
import app.purchase.SubscriptionManager
import billing.ProductInfo
import com.draranor.billing.db.BillingDb
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sale.SaleBannerDetailsDialog
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.Ui

/** The offer link's sale banner: its buttons go through the first commit's DialogClickListener. */
@RunWith(RobolectricTestRunner::class)
class SaleBannerDialogTest {
    @Before
    fun fresh() {
        Billing.reset()
        AnalyticsSession.getInstance().purchaseClicked = false
    }

    private fun product(sku: String, micros: Long) =
        ProductInfo(sku, "subs", sku, "", "P1Y", "", "", "USD", "", "", 0, micros, 0L, "{}", "", sku, false, "{}", "offer")

    /** Opens the offer link on the home, lets its products arrive and returns the shown banner. */
    private fun showBanner(): Pair<AlertDialog, List<String>> {
        val app = RuntimeEnvironment.getApplication()
        SubscriptionManager.getBillingManager(app)
        val controller = HomeLauncher.launchController()
        val home = controller.get()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vcom://app/offer?base_product_id=yearly_premium&discounted_product_id=yearly_v1&title=Half%20price")))
        Ui.idle()
        Billing.onDb { BillingDb.getInstance(app).billingDao().replaceProducts(listOf(product("yearly_premium", 30_000_000), product("yearly_v1", 15_000_000))) }
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && home.supportFragmentManager.fragments.none { it is SaleBannerDetailsDialog }) Ui.waitFor(100)
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<SaleBannerDetailsDialog>().single().dialog as AlertDialog
        assertTrue(dialog.isShowing)
        return dialog to FirebaseAnalytics.getInstance(home).events
    }

    @Test
    fun continueLogsTheOfferAndStartsThePurchaseOfTheDiscountedProduct() {
        val (dialog, events) = showBanner()
        val before = events.size
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Ui.idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("deep_link", "sale_banner_dialog_events", "purchase_clicked"), events.drop(before))
        assertEquals("sale_banner", AnalyticsSession.getInstance().sourceScreen)
        assertTrue(AnalyticsSession.getInstance().purchaseClicked)
    }

    @Test
    fun cancelOnlyReportsTheClosedOfferAndStartsNoPurchase() {
        val (dialog, events) = showBanner()
        val before = events.size
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Ui.idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("deep_link"), events.drop(before))
        assertFalse(AnalyticsSession.getInstance().purchaseClicked)
    }
}
