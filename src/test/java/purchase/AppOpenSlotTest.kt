/*
 * Starts the app the way the system does: the splash runs from the launcher intent, and the home
 * is built from the intent the splash started. It then pauses, stops, restarts and resumes the
 * home to stand for leaving the app and coming back. startedAds drains every activity the
 * application started and keeps only AdActivity, so each check sees only the ads opened since the
 * one before. The first test goes through three returns in order: the ad shown and closed, the ad
 * turned off through PurchaseHelper, and the ad held back by a subscription. The second test
 * checks that a rotation alone opens no ad.
 */
package purchase

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import app.ads2.AdLoader2
import com.google.android.gms.ads.AdActivity
import com.valronia.video_compressor.purchase.PurchaseHelper
import com.valronia.video_compressor.screens.main.MainActivity
import com.valronia.video_compressor.screens.splashScreen.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.Billing
import testsupport.ServiceHost
import testsupport.Ui
import java.time.Duration

/** The app-open ad: shown when the app comes back from the background, unless the legacy home turned it off or the user subscribed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class AppOpenSlotTest {
    /**
     * A getter, so each use reads the application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Billing.reset()

    @After
    fun tearDown() {
        // Restores the app-open flag and removes the subscription, so later tests see a free user
        // with the ad allowed.
        PurchaseHelper.appOpenAdEnabled = true
        com.bumptech.glide.d_2.y!!.edit().remove("subscriptionType").commit()
    }

    private fun startedAds(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.toList().filter { it.component?.className == AdActivity::class.java.name }

    @Test
    fun aReturnFromTheBackgroundShowsTheAppOpenAdUnlessTheLegacyHomeTurnedItOffOrTheUserSubscribed() {
        // Launched as the system does: the splash opens the home and is stopped and destroyed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // 1.5 s of main looper time lets the splash start the home before that intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        // The splash is torn down only after the home is set up, matching the order the system
        // uses when it replaces the splash.
        splash.pause().stop().destroy()
        // The ad SDK's set-up loads the app-open ad; a cold start shows none.
        Ui.waitFor(1000)
        assertEquals(emptyList<Intent>(), startedAds())
        Ui.waitUntil { AdLoader2.instance.appOpenAd.loadedAd != null }

        // Pause and stop, then restart and resume: the home goes to the background and returns,
        // which is the moment the app-open ad is shown.
        home.pause().stop()
        home.restart().resume()
        Ui.idle()
        // single() fails if no ad or more than one ad was started by this return.
        val ad = startedAds().single()
        val adController = Robolectric.buildActivity(AdActivity::class.java, ad).setup()
        val adScreen = adController.get()
        Ui.idle()
        assertEquals(listOf("Ad (stand-in app-open ad)", "Close"), Ui.texts(adScreen))
        assertTrue(Ui.click(adScreen, "Close"))
        assertTrue(adScreen.isFinishing)
        // The ad activity is taken down fully, so the next return starts from the home alone.
        adController.pause().stop().destroy()
        // Closed, the ad loads the next one.
        Ui.waitUntil { AdLoader2.instance.appOpenAd.loadedAd != null }
        assertTrue(AdLoader2.instance.appOpenAd.loadedAd != null)

        // Back from the paywall, the legacy home turns the next app-open ad off.
        PurchaseHelper.setAppOpenAdEnabled(home.get(), false)
        home.pause().stop()
        home.restart().resume()
        Ui.idle()
        // With the flag set to false, this return starts no ad even though one is loaded.
        assertEquals(emptyList<Intent>(), startedAds())

        // Allowed again, a subscriber gets none either.
        PurchaseHelper.appOpenAdEnabled = true
        // A non-empty subscriptionType set is written under the same key that tearDown removes.
        // This return must then start no ad.
        com.bumptech.glide.d_2.y!!.edit().putStringSet("subscriptionType", setOf("yearly_premium")).commit()
        home.pause().stop()
        home.restart().resume()
        Ui.idle()
        assertEquals(emptyList<Intent>(), startedAds())
    }

    @Test
    fun turningTheScreenShowsNoAppOpenAd() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        splash.pause().stop().destroy()
        Ui.waitUntil { AdLoader2.instance.appOpenAd.loadedAd != null }
        assertEquals(emptyList<Intent>(), startedAds())

        // The home is made again for the landscape screen: the app never left the foreground.
        home.configurationChange(Configuration(home.get().resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE; screenWidthDp = 851; screenHeightDp = 393
        })
        Ui.idle()
        assertEquals(emptyList<Intent>(), startedAds())
    }
}
