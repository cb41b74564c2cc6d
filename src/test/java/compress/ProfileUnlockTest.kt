/*
 * Checks that a profile unlocked by the rewarded ad stays unlocked for the rest of the selection.
 * Remote config locks the profiles, and choosing High quality then the Large preset raises the ad
 * dialog. After Watch Ad, picking the Small preset must neither show the ad text again nor add to
 * Robolectric's list of shown dialogs.
 */
package compress

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.ServiceHost
import testsupport.Ui

/** A locked compression profile unlocked by the rewarded ad stays unlocked for the selection: the next locked preset asks nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class ProfileUnlockTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun freshBilling() = Billing.reset()

    @Test
    fun theRewardedUnlockOfAProfileHolds() {
        HomeLauncher.launch()
        // Remote config as delivered: the premium profiles are locked for free users.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("can_access_compression_profile" to false))
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4"))
        assertTrue(Ui.click(settings, "High quality"))
        assertTrue(Ui.click(settings, "Large (640 x 360)"))
        // Polls for up to 30 until the ad dialog's text is drawn.
        CompressFlow.waitUntil(settings, 30, "the dialog") { "Watch Ad" in Ui.texts(settings) }
        assertTrue(Ui.click(settings, "Watch Ad"))
        Ui.idle()
        // Counted after the ad has run, so only a dialog opened by the next tap could change the
        // count.
        val dialogs = ShadowDialog.getShownDialogs().size
        assertTrue(Ui.click(settings, "Small (212 x 120)"))
        Ui.idle()
        assertFalse("Watch Ad" in Ui.texts(settings))
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }
}
