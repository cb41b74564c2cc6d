/*
 * Drives the legacy settings pane end to end under Robolectric. The home is launched, remote
 * config marks the premium profiles as locked, and CompressFlow opens the settings for a generated
 * clip. With a network reported, tapping the locked Large file profile shows the ad dialog and
 * leaves the radio button unchecked. Watching the ad checks it, and Compress then OK start a job
 * whose info carries LARGE_FILE. Billing is reset before each test so that no earlier purchase
 * unlocks the profile.
 */
package compress

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.RadioButton
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valronia.video_compressor.constants.CompressionProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.ServiceHost
import testsupport.Ui

/** A locked profile of the legacy settings pane asks for an ad first, and applies once the ad is watched. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class LegacyPaneGateTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun freshBilling() = Billing.reset()

    @Test
    fun aLockedPaneProfileAppliesAfterTheRewardedAd() {
        HomeLauncher.launch()
        // Set after the home launches but before the settings screen is made, so the pane sees the
        // profiles as locked when it builds its rows.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("can_access_compression_profile" to false))
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4"))
        // Online: the pane offers the ad only with a network.
        val network = settings.getSystemService(ConnectivityManager::class.java)!!
        // A fresh ShadowNetworkCapabilities has no capabilities until INTERNET is added, and it is
        // then attached to the active network.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
        // This is a lambda, so each check looks the radio button up again rather than holding the
        // first view it found.
        val large = { Ui.find(settings, "Large file")!!.view as RadioButton }
        assertTrue(Ui.click(settings, "Large file"))
        CompressFlow.waitUntil(settings, 30, "the dialog") { "Watch Ad" in Ui.texts(settings) }
        // The tap by itself must not select the profile while the ad dialog is up.
        assertFalse(large().isChecked)
        assertTrue(Ui.click(settings, "Watch Ad"))
        CompressFlow.waitUntil(settings, 30, "the profile after the ad") { large().isChecked }
        assertTrue(Ui.click(settings, "Compress"))
        assertTrue(Ui.click(settings, "OK"))
        // peekNextStartedActivity leaves the started intent on the queue, so started() can still
        // read it on the next line.
        CompressFlow.waitUntil(settings, 30, "the job") { shadowOf(settings).peekNextStartedActivity() != null }
        assertEquals(CompressionProfile.LARGE_FILE, CompressFlow.info(CompressFlow.started(settings)).compressionProfile)
    }
}
