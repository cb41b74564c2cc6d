/*
 * Tests how a running MainActivity handles VIEW deep links delivered through newIntent. The offer
 * link shows nothing until its two products are written to the billing database. It then shows the
 * sale banner, priced from those products. The banner's positive button logs analytics events and
 * sets AnalyticsSession's purchase flag, while its negative button logs only deep_link. A premium
 * user's products link instead opens ExitDialogFragment with the premium message, and its
 * rate-later view closes it. Billing and the purchase flag are process-wide, so both are reset
 * before each test.
 */
package hubs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsSession
import app.purchase.SubscriptionManager
import app.screens.ExitDialogFragment
import billing.ProductInfo
import billing.PurchaseRecord
import com.valronia.video_compressor.constants.AdConstants2
import com.draranor.billing.db.BillingDb
import com.valronia.video_compressor.R
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sale.SaleBannerDetailsDialog
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.Ui

/** Deep links reaching the running home, acted on by the code's own deep-link handler (DenoiseTask). */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Before
    fun fresh() {
        Billing.reset()
        AnalyticsSession.getInstance().purchaseClicked = false
    }

    /**
     * Builds a yearly subs product where only the id and the micros price vary; for example,
     * 30_000_000 micros is shown as 30.0.
     */
    private fun product(sku: String, micros: Long) =
        ProductInfo(sku, "subs", sku, "", "P1Y", "", "", "USD", "", "", 0, micros, 0L, "{}", "", sku, false, "{}", "offer")

    /** Opens the offer link on the home (no banner until its products arrive), lets them arrive and returns the shown banner with its offer. */
    private fun showBanner(): Pair<AlertDialog, List<String>> {
        val app = RuntimeEnvironment.getApplication()
        // Called before the home launches, so the billing manager exists when the link is handled
        // and the products arrive.
        SubscriptionManager.getBillingManager(app)
        val controller = HomeLauncher.launchController()
        val home = controller.get()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vcom://app/offer?base_product_id=yearly_premium&discounted_product_id=yearly_v1&title=Half%20price")))
        Ui.idle()
        assertNull(home.supportFragmentManager.fragments.firstOrNull { it is SaleBannerDetailsDialog })

        // These are both products named in the link, at 30_000_000 and 15_000_000 micros, which
        // gives the 30.0 → 15.0 USD message checked below.
        Billing.onDb { BillingDb.getInstance(app).billingDao().replaceProducts(listOf(product("yearly_premium", 30_000_000), product("yearly_v1", 15_000_000))) }
        val end = System.currentTimeMillis() + 30_000
        // Polls every 100 ms for up to 30 s; if the banner never appears, single() below fails.
        while (System.currentTimeMillis() < end && home.supportFragmentManager.fragments.none { it is SaleBannerDetailsDialog }) Ui.waitFor(100)
        // The dialog's buttons get their listeners when its show message runs.
        Ui.idle()
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<SaleBannerDetailsDialog>().single().dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("30.0 → 15.0 USD", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The list is handed back so that each test can compare only the events logged after this
        // point.
        return dialog to FirebaseAnalytics.getInstance(home).events
    }

    /** The banner's buttons go through DialogClickListener. */
    @Test
    fun continueLogsTheOfferAndStartsThePurchaseOfTheDiscountedProduct() {
        val (dialog, events) = showBanner()
        // Events logged before the click are dropped, so the comparisons below see only what the
        // button adds.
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

    @Test
    fun aPremiumUsersLinkShowsThePremiumInfoDialogAndRateLaterClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        SubscriptionManager.getBillingManager(app)
        // A yearly_premium purchase record is written straight to the database, and the loop waits
        // up to 30 s until AdConstants2 reports premium.
        Billing.onDb { BillingDb.getInstance(app).billingDao().upsertSubscriptions(listOf(PurchaseRecord("o1", app.packageName, "yearly_premium", 1L, 1, "t1", true, true, null))) }
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end && !AdConstants2.isPremium()) Ui.waitFor(100)
        val controller = HomeLauncher.launchController()
        val home = controller.get()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vcom://app/products?show=yearly_premium")))
        Ui.idle()
        // Nothing is started, because the premium user's link stays on the home and shows a dialog
        // instead.
        assertNull(shadowOf(home).nextStartedActivity)
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<ExitDialogFragment>().single()
        val dialog: Dialog = (fragment as DialogFragment).dialog!!
        assertTrue(dialog.isShowing)
        assertTrue(Ui.texts(home).contains(home.getString(R.string.premium_info_message)))

        dialog.findViewById<TextView>(R.id.tv_rate_later)!!.performClick()
        Ui.idle()
        assertFalse(dialog.isShowing)
    }
}
