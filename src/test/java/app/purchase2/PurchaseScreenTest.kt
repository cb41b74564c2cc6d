/*
 * Pushes the purchase screen for the AI tools onto the home's navigator, with a DenoiseServer
 * started before each test and shut down after it, and checks the products, toasts and user type
 * that follow. Without a store a buy fails and the user stays FREE, restore returns to the product
 * list, and Close leaves the home. With no server there are no products, and a subscribed user's
 * buy starts nothing.
 */
package app.purchase2

import com.valronia.video_compressor.constants.User
import com.valronia.video_compressor.constants.UserTypeHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.denoise.DenoiseServer
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.Ui
import tracking.ActivityTracker

/** The AI tools' purchase screen on the home's navigator: the server's products, and a purchase that Play can't make, restore. */
@RunWith(RobolectricTestRunner::class)
class PurchaseScreenTest {
    private lateinit var server: DenoiseServer

    @Before
    fun setUp() {
        Billing.reset()
        server = DenoiseServer.start()
    }

    @After
    fun tearDown() {
        // runCatching, because a test may have shut the server down already.
        runCatching { server.shutdown() }
    }

    /**
     * Gives Ui.waitUntil a limit of 30_000 to see a text containing the fragment, then asserts it,
     * so a timeout fails with every text on screen in the message.
     */
    private fun waitForText(activity: android.app.Activity, text: String) {
        Ui.waitUntil(30_000) { Ui.texts(activity).any { it.contains(text) } }
        assertTrue("no \"$text\" in ${Ui.texts(activity)}", Ui.texts(activity).any { it.contains(text) })
    }

    @Test
    fun showsTheServersProductsAndABuyEndsUnpaid() {
        val home = HomeLauncher.launch()
        ActivityTracker.host!!.push(PurchaseScreen("AiToolsScreen"))
        waitForText(home, "Add balance")
        // The minute labels come from the server's products, so they show only once the screen has
        // fetched them.
        waitForText(home, "120.0 minutes")
        assertTrue(Ui.texts(home).contains("30.0 minutes"))

        assertTrue(Ui.click(home, "Buy now"))
        Ui.idle()
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast())
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
        // Restore asks Play (nothing without a store) and comes back to the products.
        assertTrue(Ui.click(home, "Restore purchases"))
        waitForText(home, "30.0 minutes")
        assertEquals(User.Type.FREE, UserTypeHolder.current.value)
        // Back to the home's screen.
        assertTrue(Ui.click(home, "Close"))
        Ui.idle()
        assertTrue(Ui.texts(home).none { it == "Add balance" })
    }

    @Test
    fun withoutTheServerItShowsNoProducts() {
        // Shut down before launch, so the screen's product request finds no server.
        server.shutdown()
        val home = HomeLauncher.launch()
        ActivityTracker.host!!.push(PurchaseScreen("AiToolsScreen"))
        waitForText(home, "No products are available right now.")
        assertTrue(Ui.texts(home).none { it.endsWith(" minutes") })
    }

    @Test
    fun aSubscribedUsersBuyStartsNoPurchase() {
        val home = HomeLauncher.launch()
        val appData = com.bumptech.glide.d_2.y!!
        appData.edit().putStringSet("subscriptionType", setOf("yearly_premium")).commit()
        // The subscription key is removed in finally, so it is gone even when an assertion fails.
        try {
            ActivityTracker.host!!.push(PurchaseScreen("AiToolsScreen"))
            waitForText(home, "120.0 minutes")
            assertTrue(Ui.click(home, "Buy now"))
            Ui.idle()
            // No purchase flow, so no failure toast either; the products stay.
            assertEquals(null, ShadowToast.getTextOfLatestToast())
            assertTrue(Ui.texts(home).contains("120.0 minutes"))
        } finally {
            appData.edit().remove("subscriptionType").commit()
        }
    }
}
