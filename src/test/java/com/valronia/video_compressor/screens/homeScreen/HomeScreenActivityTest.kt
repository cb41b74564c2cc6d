/*
 * Robolectric tests launch HomeScreenActivity several times and check when it opens the purchase
 * screen, using the intents it starts and the Prefs counters it keeps. After each setup,
 * Views.idle runs any posted work. The started intents are then taken from the activity's shadow
 * in the order they were started. Prefs values last across the activities built within one test,
 * so each later launch reads the counters the earlier launch left.
 */
package com.valronia.video_compressor.screens.homeScreen

import android.view.View
import android.view.ViewGroup
import com.valronia.video_compressor.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Views

@RunWith(RobolectricTestRunner::class)
class HomeScreenActivityTest {
    /**
     * Reads a stored counter with the boxed Integer class and casts it to Int so it compares with
     * the literal in assertEquals.
     */
    private fun int(activity: HomeScreenActivity, key: String) = Prefs.get(activity, Int::class.javaObjectType, key) as Int

    @Test
    fun firstOpenOffersThePaywallOnceAndTheEditorTileOpensTheEditor() {
        val first = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        Views.idle()
        // nextStartedActivity removes the oldest started intent, so the paywall must be the first
        // thing the first launch starts.
        val paywall = shadowOf(first).nextStartedActivity
        assertEquals("com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity", paywall.component!!.className)
        // This event name marks an automatic open, unlike the tap-driven open in HomeTest.
        assertEquals("involuntary_open_purchase_screen_event", paywall.getStringExtra("event_name"))
        assertEquals(1, int(first, "session_count"))
        assertEquals(3, int(first, "premium_compression_count"))

        val root = first.findViewById<ViewGroup>(android.R.id.content)!!
        // The message lists every visible text, so a failure shows what was on screen.
        assertTrue(Views.texts(root).toString(), listOf("Video Compressor", "Outputs", "Video Editor", "Go premium: no ads, no limits").all { it in Views.texts(root) })
        (Views.find(root, "Video Editor")!!.parent as View).performClick()
        assertEquals("com.draranor.editor.app.activity.EditorAppActivity", shadowOf(first).nextStartedActivity.component!!.className)

        // Session 1 with the default frequency of 3: no paywall, and the rewarded bonus is not given again.
        val second = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        Views.idle()
        // generateSequence drains the intent queue until it returns null, and none of those
        // intents may be a purchase screen.
        assertTrue(generateSequence { shadowOf(second).nextStartedActivity }.none { it.component?.className?.contains("PurchaseScreen") == true })
        assertEquals(2, int(second, "session_count"))
        // The value is still 3 after the second session, so the bonus was only added on the first
        // launch.
        assertEquals(3, int(second, "premium_compression_count"))
    }

    @Test
    fun aCompressionCountAtTheFrequencyOpensThePaywallOnlyOnce() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Counts the purchase screens started. It drains the queue, so a second call sees only
        // intents started after the first call.
        fun paywalls(a: HomeScreenActivity) = generateSequence { shadowOf(a).nextStartedActivity }.count { it.component?.className?.contains("PurchaseScreen") == true }
        // Sessions 2 and 3 are no paywall sessions; the third completed compression (frequency 3) is.
        Prefs.put(app, Int::class.javaObjectType, "session_count", 1)
        // With session_count at 1, this launch counts as session 2. Any paywall must therefore
        // come from the completed-compression count of 3 matching the frequency of 3.
        Prefs.put(app, Int::class.javaObjectType, "process_complete_count", 3)
        val first = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        Views.idle()
        assertEquals(1, paywalls(first))
        // This records the count at which the paywall was shown, so the next launch with an
        // unchanged count of 3 opens none.
        assertEquals(3, int(first, "purchase_ad_shown_process_complete"))
        val second = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        Views.idle()
        assertEquals(0, paywalls(second))
    }
}
