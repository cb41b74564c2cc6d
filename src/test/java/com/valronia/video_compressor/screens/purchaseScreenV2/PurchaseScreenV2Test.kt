/*
 * Tests the second purchase screen, and the premium state that stored purchases lead to. Every
 * test begins with Billing.reset. One test lets the offer load time out into the unavailable
 * message. One seeds a weekly product with a three-day trial and checks that buying it changes
 * nothing. The last two write purchases or saved premium state, run a refresh and wait until
 * UserTypeHolder, AdConstants2 and PremiumState.premiumLiveData agree. The user type and the
 * LiveData change on different main-loop turns, so every wait checks both.
 */
package com.valronia.video_compressor.screens.purchaseScreenV2

import android.os.Looper
import app.purchase.SubscriptionManager
import billing.ProductInfo
import billing.PurchaseRecord
import com.draranor.billing.db.BillingDb
import com.valronia.video_compressor.constants.AdConstants2
import com.valronia.video_compressor.constants.PremiumState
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
import prefs.AssistantPrefs
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.Ui
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PurchaseScreenV2Test {
    @Before
    fun freshBilling() = Billing.reset()

    /**
     * P3D is the trial period and P1W the billing period, ISO 8601 durations that the screen shows
     * as a 3-day free trial and a price per week; 4_990_000 matches $4.99 in millionths.
     */
    private fun weekly() = ProductInfo(
        "Premium", "subs", "video_compressor_weekly_premium", "P3D", "P1W", "$4.99", "$4.99", "USD", "", "", 0,
        4_990_000L, 0L, "{}", "", "Weekly premium", false, "{}", "offer"
    )

    @Test
    fun thePremiumTileOpensTheOfferWhichEndsUnavailableWithoutTheStore() {
        val home = HomeLauncher.launch()
        // The Premium tile on home starts this screen.
        Ui.click(home, "Premium")
        val activity = Robolectric.buildActivity(PurchaseScreenV2Activity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Three reloads three seconds apart, then three more seconds: no details came.
        // (Play answers each reload from its own thread, so real time passes as well: the clock moves on until it says so.)
        val end = System.currentTimeMillis() + 60_000
        while ("The store is not available right now." !in Billing.texts(activity) && System.currentTimeMillis() < end) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Ui.idle()
        }
        assertTrue(Billing.texts(activity).toString(), "The store is not available right now." in Billing.texts(activity))
        // Try again starts loading once more, and the loading text appears at once.
        assertTrue(Ui.click(activity, "Try again"))
        assertTrue(Billing.texts(activity).toString(), "Loading the offer…" in Billing.texts(activity))
    }

    @Test
    fun anOfferInBillingDbIsShownButBuyingItEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // The billing manager is obtained before the product is stored.
        SubscriptionManager.getBillingManager(app)
        Billing.onDb { BillingDb.getInstance(app).billingDao().replaceProducts(listOf(weekly())) }
        val activity = Robolectric.buildActivity(PurchaseScreenV2Activity::class.java).setup().get()
        // Waits until the stored product reaches the screen, formatted as a price per week.
        Ui.waitUntil { "$4.99 / week" in Billing.texts(activity) }
        val texts = Billing.texts(activity)
        assertTrue(texts.toString(), "$4.99 / week" in texts && "3-day free trial" in texts)
        assertTrue(Ui.click(activity, "Start free trial"))
        // Play has no details for it, so the purchase flow does not start.
        assertNotNull(ShadowToast.getTextOfLatestToast())
        // No purchase happened, so the user is neither SUBSCRIBED nor premium.
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
        assertFalse(AdConstants2.isPremium())
    }

    @Test
    fun onlyAStoredPaidPurchaseMakesTheUserPremium() {
        val app = RuntimeEnvironment.getApplication()
        // With an empty database, the refresh finds no purchase.
        SubscriptionManager.refreshPurchases(app)
        Ui.waitFor(500)
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
        val dao = BillingDb.getInstance(app).billingDao()
        // A pending purchase (state 2) unlocks nothing.
        Billing.onDb { dao.upsertSubscriptions(listOf(PurchaseRecord("o1", app.packageName, "yearly_premium", 1L, 2, "t1", true, false, null))) }
        // The pending record has been stored, yet the user is still FREE.
        Ui.waitFor(500)
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
        // State 1 is a completed purchase, and this record must make the user SUBSCRIBED.
        Billing.onDb { dao.upsertSubscriptions(listOf(PurchaseRecord("o2", app.packageName, "yearly_premium", 2L, 1, "t2", true, true, null))) }
        // the premium state reaches its observers through postValue, a main-loop turn after the user type
        Ui.waitUntil(60_000) { UserTypeHolder.current.value == User.Type.SUBSCRIBED && PremiumState.premiumLiveData.value == true }
        assertEquals(User.Type.SUBSCRIBED, UserTypeHolder.current.value)
        assertTrue(AdConstants2.isPremium())
        // The home screens observe the premium state.
        assertEquals(true, PremiumState.premiumLiveData.value)
        var stored = emptyList<String>()
        Billing.onDb { stored = dao.purchases().map { it.purchaseToken } }
        // Both records stay in the database, the pending one included, even though only the paid
        // one counts.
        assertEquals(listOf("t1", "t2"), stored)
    }

    @Test
    fun aPremiumPlayNoLongerReportsIsTakenBackUnlessItIsLifetime() {
        val app = RuntimeEnvironment.getApplication()
        val appData = com.bumptech.glide.d_2.y!!
        // Resets billing, stores yearly_premium as the saved subscription type and marks the user
        // SUBSCRIBED, so each case starts as a premium user.
        fun savedPremium() {
            Billing.reset()
            appData.edit().putStringSet("subscriptionType", setOf("yearly_premium")).commit()
            UserTypeHolder.current.value = User.Type.SUBSCRIBED
        }
        // A lifetime purchase is kept even when billing.db holds no purchase.
        savedPremium()
        // The lifetime flag keeps premium even when the refresh finds no purchase.
        AssistantPrefs.putBoolean("is_life_time_user", true)
        SubscriptionManager.refreshPurchases(app)
        Ui.waitFor(500)
        // The refresh leaves the user SUBSCRIBED.
        assertEquals(User.Type.SUBSCRIBED, UserTypeHolder.current.value)
        assertTrue(AdConstants2.isPremium())
        // A refunded or lapsed subscription: no purchase left, so the user is free again.
        savedPremium()
        AssistantPrefs.putBoolean("is_life_time_user", false)
        // Without the lifetime flag, the refresh finds no purchase and the user must return to
        // FREE.
        SubscriptionManager.refreshPurchases(app)
        // Waits for both values, because premiumLiveData changes one main-loop turn after the user
        // type.
        Ui.waitUntil(60_000) { UserTypeHolder.current.value == User.Type.FREE && PremiumState.premiumLiveData.value == false }
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
        assertFalse(AdConstants2.isPremium())
        // The home screens observing premiumLiveData see false.
        assertEquals(false, PremiumState.premiumLiveData.value)
    }
}
