/*
 * Opens the older purchase screens while the billing connection cannot complete, and checks that
 * they still list their products, record the visit and sell nothing. The first screen is waited on
 * until the unavailable message arrives through the posted billing callback. Then its four
 * unpriced product rows are counted, a tier is picked, Continue and then Close are tapped. Finally
 * PurchaseScreenVersionThreeActivity is built and must list the same four products.
 */
package com.valronia.video_compressor.screens.newPurchaseScreen

import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.valronia.video_compressor.screens.purchaseScreenVersionThree.PurchaseScreenVersionThreeActivity
import modules.prefs.store.PrefStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.TestMedia
import testsupport.Views

@RunWith(RobolectricTestRunner::class)
class LegacyPaywallsTest {
    /**
     * This text appears once the store connection has failed, and again after Continue finds
     * nothing to buy.
     */
    private val unpaid = "Purchases are not available right now"

    @Test
    fun theLegacyPaywallsOfferTheProductsButSellNothingWithoutPlay() {
        val controller = Robolectric.buildActivity(NewPurchaseScreenActivity::class.java).setup()
        val activity = controller.get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Play's answer to the connection comes through a post to the main thread.
        TestMedia.waitUntil(30_000) { unpaid in Views.texts(root) }
        val texts = Views.texts(root)
        // The title and the unavailable message are both shown once the wait ends.
        assertTrue(texts.toString(), "Go Premium" in texts && unpaid in texts)
        // Four products are listed, and each row ends in price not available because no price came
        // back from the store.
        assertEquals(4, texts.count { it.endsWith("price not available") })
        assertTrue(texts.toString(), "Compress without ads" in texts)
        // A single opening leaves purchase_screen_visit_count at 1.
        assertEquals(1, PrefStore.get(activity, Int::class.javaObjectType, "purchase_screen_visit_count"))
        // Opening the screen logs the purchase_screen_events analytics event.
        assertTrue("purchase_screen_events" in FirebaseAnalytics.getInstance(activity).events)

        // The row is found by its full label, which joins the tier name and the missing price.
        Views.tap(root, "Premium, tier 2 · price not available")
        Views.tap(root, "Continue")
        // With a tier chosen, Continue still ends in the unavailable message, so no purchase flow
        // starts.
        assertTrue(unpaid in Views.texts(root))
        Views.tap(root, "Close")
        // Close finishes the screen.
        assertTrue(activity.isFinishing)

        // Version three is the same presenter over its own layout: it opens with the same products.
        val three = Robolectric.buildActivity(PurchaseScreenVersionThreeActivity::class.java).setup().get()
        // The main looper is idled so the layout has been filled before its texts are read.
        Views.idle()
        val threeTexts = Views.texts(three.findViewById<ViewGroup>(android.R.id.content)!!)
        assertEquals(threeTexts.toString(), 4, threeTexts.count { it.endsWith("price not available") })
    }
}
