/*
 * Checks the house promotion ads built from a promo JSON list: the list held by LanviTecUtils, the
 * interstitial and rewarded activities, and a card placed into a banner container. Most tests
 * first call loadProducts, which empties LanviTecUtils.products, hands over the JSON below and
 * waits up to 30 s for the list to load. Each test therefore works from that JSON and not from a
 * list left by an earlier test. Started intents are read through the application's shadow, and
 * timed behaviour is driven by idling the main looper.
 */
package org.draranor.cross_promo

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.ads2.LanviTecViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import lanvitec.LanviTec
import lanvitec.cache.LanviTecUtils
import org.draranor.cross_promo.activity.InterstitialAdActivity
import org.draranor.cross_promo.activity.RewardedAdActivity
import android.app.Activity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.HomeLauncher
import testsupport.Ui

@RunWith(RobolectricTestRunner::class)
class CrossPromoTest {
    /**
     * The array is wrapped in extra text on both sides. It lists this app's own package with
     * priority 9 and one other app with priority 2. The first test expects the other app twice and
     * this app never, and expects the cached file to begin with '[', so the text around the array
     * must be dropped.
     */
    private val json = """junk before [
        {"pkg_name": "com.valronia.video_compressor", "name": "This App", "priority": 9, "rating": 4.8},
        {"pkg_name": "com.example.other", "name": "Other App", "short_des": "Short", "rating": 4.5,
         "total_downloads": "1K+", "reviews": "10+", "priority": 2}
    ] junk after"""

    private fun loadProducts(app: Application) {
        // Emptying the list makes hasProducts false, so the wait below really waits for this JSON
        // to load.
        LanviTecUtils.products.set(null)
        // As the home activity hands over the built-in (or remote) promo JSON.
        LanviTec.setPromoJson(app, json)
        val end = System.currentTimeMillis() + 30_000
        // Polls every 20 ms for up to 30 s. There is no assertion here; if the list is still
        // empty, the test's own assertions fail.
        while (!LanviTecUtils.hasProducts(app) && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun productsRepeatByPriorityAndLeaveThisAppOut() {
        val app = RuntimeEnvironment.getApplication()
        loadProducts(app)
        // With priority 2, the other app appears two times. This app's entry is left out even
        // though its priority is 9.
        assertEquals(listOf("com.example.other", "com.example.other"), LanviTecUtils.loadProducts(app).map { it.pkg_name })
        // The cleaned array is what is cached.
        assertTrue(app.openFileInput("cross_data_cached.json").reader().readText().startsWith("["))
    }

    @Test
    fun fromTheAppsStartTheHouseAdsHaveTheBuiltInList() {
        val app = RuntimeEnvironment.getApplication()
        LanviTecUtils.products.set(null)
        // The home hands over its built-in list (remote config's default) at launch.
        HomeLauncher.launch()
        val end = System.currentTimeMillis() + 30_000
        while (!LanviTecUtils.hasProducts(app) && System.currentTimeMillis() < end) Thread.sleep(20)
        // The interstitial is still open (not finishing) after setup, which shows that the list
        // handed over at launch has loaded.
        assertFalse(Robolectric.buildActivity(InterstitialAdActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun houseInterstitialShowsAPromotedAppAndItsInstallTapOpensTheStore() {
        val app = RuntimeEnvironment.getApplication()
        loadProducts(app)
        val activity = Robolectric.buildActivity(InterstitialAdActivity::class.java).setup().get()
        // Lets queued main-thread work run so the card's views are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Other App", activity.requireViewById<TextView>(R.id.tvAppName).text.toString())
        // The JSON's reviews value 10+ is shown with " reviews" after it.
        assertEquals("10+ reviews", activity.requireViewById<TextView>(R.id.tvReviews).text.toString())

        activity.requireViewById<android.view.View>(R.id.btnInstall).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=com.example.other", started.dataString)
        // The install tap also logs cross_promo_event to Firebase Analytics.
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("cross_promo_event"))

        activity.requireViewById<android.view.View>(R.id.ibCancel).performClick()
        // The cancel button closes the interstitial.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aBannerSlotShowsACardOfAPromotedApp() {
        val app = RuntimeEnvironment.getApplication()
        loadProducts(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val slot = LinearLayout(activity)
        activity.setContentView(slot)
        // As a banner slot hands its container over.
        LanviTecViewModel(activity, slot, activity).load()
        Ui.waitUntil { slot.findViewById<TextView>(R.id.tvAppName)?.text?.toString() == "Other App" }
        assertEquals("Other App", slot.requireViewById<TextView>(R.id.tvAppName).text.toString())
        slot.requireViewById<android.view.View>(R.id.btnInstall).performClick()
        assertEquals("market://details?id=com.example.other", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun theHouseRewardedAdGrantsItsRewardOnlyAfterItsCountdown() {
        loadProducts(RuntimeEnvironment.getApplication())
        val early = Robolectric.buildActivity(RewardedAdActivity::class.java).setup().get()
        // Leaving early asks first; declining keeps watching and the countdown goes on.
        early.requireViewById<android.view.View>(R.id.ibCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first tap succeeds because the interruption dialog is showing. The same tap fails
        // two lines below because the dialog is gone and the activity stays open.
        assertTrue(Ui.click(early, early.getString(R.string.interruption_dialog_negative)))
        assertFalse(early.isFinishing)
        assertFalse(Ui.click(early, early.getString(R.string.interruption_dialog_negative)))
        // One second of main looper time passes, so the label must show one second fewer than
        // REWARD_SECONDS. This proves the countdown kept running while the dialog was open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(early.getString(R.string.lanvitec_reward_in_seconds, RewardedAdActivity.REWARD_SECONDS - 1),
            early.requireViewById<TextView>(R.id.tvRewardCountdown).text.toString())
        // Asked again, confirming leaves without the reward.
        early.requireViewById<android.view.View>(R.id.ibCancel).performClick()
        Ui.idle()
        assertTrue(Ui.click(early, early.getString(R.string.interruption_dialog_positive)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(early.isFinishing)
        // The activity left early, so its result is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(early).resultCode)

        val watched = Robolectric.buildActivity(RewardedAdActivity::class.java).setup().get()
        // Idling one second past REWARD_SECONDS runs the countdown to its end, and that sets
        // RESULT_OK before the user closes anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(RewardedAdActivity.REWARD_SECONDS + 1L))
        assertEquals(Activity.RESULT_OK, shadowOf(watched).resultCode)
        watched.requireViewById<android.view.View>(R.id.ibCancel).performClick()
        // After the reward, the cancel button closes the activity at once, without the dialog.
        assertTrue(watched.isFinishing)
    }
}
