/*
 * Runs real one-clip batches on BatchScreenActivity and checks the full-screen ad shown when Done
 * leaves a finished batch. finishBatchAndLeave queues a clip and opens the screen with
 * START_BATCH_PROCESS. It then pumps ServiceHost until the service is idle and the item has
 * succeeded, waits for the ad to load, taps Done, and returns every activity started. The first
 * test depends on order, because the ad shown after the first batch sets the time that the second
 * batch is measured against. The premium test resets AdHelper.lastAdTimeMillis so that only the
 * subscription can hold the ad back.
 */
package purchase

import android.content.Intent
import app.ads2.AdHelper
import androidx.core.content.FileProvider
import app.ads2.AdLoader2
import app.feature.media.AppComponentHolder
import com.google.android.gms.ads.AdActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity
import com.valronia.video_compressor.services.BatchProcessingService
import batch.queue
import compress.TestVideos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.Media
import testsupport.ServiceHost
import testsupport.Ui

/** The batch screen's interstitial: a finished batch shows it when left, then not again within the configured interval. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class InterstitialSlotTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Billing.reset()
        // Each test gets a fresh external storage directory inside its temporary folder.
        ShadowEnvironment.setExternalStorageDirectory(tmp.newFolder("storage").toPath())
        Media.install()
        // FileProvider keeps its path mapping per authority in the static sCache map. Emptying it
        // makes content uris resolve against this test's storage directory and not an earlier
        // test's.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // The rating prompt and the ad exclude each other; this batch asks for no rating.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("can_show_rating_dialog_after_process_complete" to false))
    }

    @After
    fun tearDown() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("can_show_rating_dialog_after_process_complete" to true))
        // A test that failed half-way leaves its batch running: it is stopped, and has ended, before the next test queues its own.
        BatchProcessingService.activeServices.toList().forEach { it.cancelBatch() }
        Ui.waitUntil(tick = { ServiceHost.get().follow() }) { BatchProcessingService.activeServices.isEmpty() }
        // The batch job's item list is emptied, so the next queue call starts from no items.
        AppComponentHolder.getInstance().batchJob().items().clear()
    }

    /** Compresses one clip on the batch screen, taps Done and returns the activities it started. */
    private fun finishBatchAndLeave(name: String): List<Intent> {
        val input = TestVideos.make(tmp.root, name)
        // single() requires the queue call to return exactly one item for the one clip.
        val info = queue(listOf(input)).single().processingInfo
        val screen = Robolectric.buildActivity(BatchScreenActivity::class.java,
            Intent(app, BatchScreenActivity::class.java).putExtra("START_BATCH_PROCESS", true)).setup().get()
        val end = System.currentTimeMillis() + 60_000
        // The loop goes on until the service is no longer active and the item's status is SUCCESS.
        // It fails the test after 60 s of real time.
        while (BatchProcessingService.isActive || info.status != ProcessStatus.SUCCESS) {
            assertTrue("the batch did not finish", System.currentTimeMillis() < end)
            // Each 50 ms wait calls ServiceHost.follow, so the batch service keeps running under
            // Robolectric.
            Ui.waitFor(50) { ServiceHost.get().follow() }
        }
        // The completion step's ad check and the ad's load.
        Ui.waitUntil(tick = { ServiceHost.get().follow() }) { AdLoader2.instance.fullScreenAd.loadedAd != null }
        // Activities started during the batch are dropped, so the returned list holds only what
        // the Done tap started.
        shadowOf(app).clearNextStartedActivities()
        assertTrue(Ui.click(screen, "Done"))
        Ui.idle()
        return generateSequence { shadowOf(app).nextStartedActivity }.toList()
    }

    @Test
    fun aFinishedBatchShowsTheInterstitialWhenLeftAndNotAgainWithinTheInterval() {
        HomeLauncher.launch()
        val first = finishBatchAndLeave("a.mp4")
        // single with a filter demands exactly one AdActivity among the started intents.
        val ad = first.single { it.component?.className == AdActivity::class.java.name }
        val adScreen = Robolectric.buildActivity(AdActivity::class.java, ad).setup().get()
        Ui.idle()
        assertEquals(listOf("Ad (stand-in interstitial ad)", "Close"), Ui.texts(adScreen))
        assertTrue(Ui.click(adScreen, "Close"))
        assertTrue(adScreen.isFinishing)

        // A second batch within the 3 minutes since that ad goes home without one.
        val second = finishBatchAndLeave("b.mp4")
        // The list of started intents is the failure message, so it is printed if the assertion
        // fails.
        assertTrue(second.toString(), second.none { it.component?.className == AdActivity::class.java.name })
        // Without the ad, Done goes straight to the home activity.
        assertTrue(second.toString(), second.any { it.component?.className?.endsWith("MainActivity") == true })
    }

    @Test
    fun aPremiumUserLeavesAFinishedBatchWithoutTheInterstitial() {
        HomeLauncher.launch()
        // A last ad time of 0 lies far in the past, so the interval left by other tests cannot be
        // what keeps the ad away.
        AdHelper.lastAdTimeMillis = 0L
        val appData = com.bumptech.glide.d_2.y!!
        appData.edit().putStringSet("subscriptionType", setOf("yearly_premium")).commit()
        try {
            val started = finishBatchAndLeave("p.mp4")
            assertTrue(started.toString(), started.none { it.component?.className == AdActivity::class.java.name })
            assertTrue(started.toString(), started.any { it.component?.className?.endsWith("MainActivity") == true })
        } finally {
            // Removing the subscription in finally keeps later tests free users even if an
            // assertion above fails.
            appData.edit().remove("subscriptionType").commit()
        }
    }
}
