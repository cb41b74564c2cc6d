/*
 * Runs whole compressions through CompressFlow, with ServiceHost shadowing the service and a fixed
 * 393x851 dp screen. Each test builds the processing intent, optionally changing settings in a
 * lambda, reads the job info from that intent, runs the job with CompressFlow.saved and checks the
 * output file with the probe. The last test also unlocks a premium container with the rewarded ad
 * and counts runs in AssistantPrefs. Session unlocks and billing state outlast a single test, so
 * the After step resets them.
 */
package com.valronia.video_compressor.screens.processingScreen

import app.premium.PremiumFeatures
import com.valronia.video_compressor.constants.CompressionProfile
import compress.CompressFlow
import compress.TestVideos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prefs.AssistantPrefs
import testsupport.Billing
import testsupport.HomeLauncher
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class CompressFlowTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun dropUnlocks() {
        // The ad unlock is held in a shared value, so without this reset a later test would start
        // already unlocked.
        PremiumFeatures.sessionUnlocks.value = emptySet()
        Billing.reset()
    }

    @Test
    fun pickCompressAndSeeTheResult() {
        val input = TestVideos.make(tmp.root, "holiday.mp4")
        val processingIntent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input)
        val info = CompressFlow.info(processingIntent)
        // The output path is fixed before the job runs, so it can be read from the info up front.
        assertNotNull(info.getOutputPath())

        val processing = CompressFlow.saved(processingIntent)
        val output = File(info.getOutputPath()!!)
        // The output must be non-empty and smaller than the input.
        assertTrue(output.length() in 1 until input.length())
        // The probe string begins with the codec, followed by width and height joined with x, so
        // h264x accepts any size.
        assertTrue(TestVideos.probe(output)!!.startsWith("h264x"))
        assertTrue(Ui.texts(processing).toString(), Ui.texts(processing).any { it.startsWith("Output: ") })
        // Stop is gone from the screen once the job has ended.
        assertTrue("Stop" !in Ui.texts(processing))
    }

    /**
     * The settings open on High quality's free Medium preset, which the test above runs. Its Custom preset is the
     * one that builds the job another way: the chosen resolution and quality (the encoder's CRF) make the output.
     */
    @Test
    fun highQualityCustomPresetSetsResolutionAndQuality() {
        val processingIntent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "holiday.mp4")) { settings ->
            assertTrue(Ui.click(settings, "Custom"))
            assertTrue(Ui.texts(settings).toString(), Ui.click(settings, "240p"))
            assertTrue(Ui.click(settings, "High"))
        }
        val info = CompressFlow.info(processingIntent)
        // Choosing Custom switches the job to the CUSTOM profile.
        assertEquals(CompressionProfile.CUSTOM, info.getCompressionProfile())
        // The High quality choice is stored as CRF 22.
        assertEquals(22, info.customCrf)
        CompressFlow.saved(processingIntent)
        val probed = TestVideos.probe(File(info.getOutputPath()!!))
        // 240p keeps the width in proportion to the height: 426x240 for a 16:9 clip.
        assertTrue("ffprobe: $probed", probed!!.startsWith("h264x426x240"))
    }

    /**
     * The result step of a finished job (ProcessingUiTask 2): a free user's run in a premium container, unlocked
     * by the rewarded ad, spends one of the premium compressions, and the run is counted.
     */
    @Test
    fun aFreeUsersRunInAPremiumContainerSpendsAPremiumCompression() {
        // Starts from a free user with no purchases.
        Billing.reset()
        HomeLauncher.launch()
        val processingIntent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "holiday.mp4")) { settings ->
            assertTrue(Ui.click(settings, "Format: MP4"))
            assertTrue(Ui.click(settings, "MKV PRO"))
            // Choosing the PRO format brings up the premium prompt asynchronously, so Watch Ad
            // must appear before it can be tapped.
            CompressFlow.waitUntil(settings, 30, "the premium prompt") { "Watch Ad" in Ui.texts(settings) }
            assertTrue(Ui.click(settings, "Watch Ad"))
            Ui.idle()
            // After the ad, the format label reads MKV, which shows the unlock took effect for
            // this session.
            assertTrue(Ui.texts(settings).toString(), "Format: MKV" in Ui.texts(settings))
            // putInt takes the value first and the key second. The counters are set just before
            // the run, so the wait below sees exact steps: process_complete_count from 0 to 1 and
            // premium_compression_count from 2 to 1.
            AssistantPrefs.putInt(2, "premium_compression_count")
            AssistantPrefs.putInt(0, "process_complete_count")
        }
        val processing = CompressFlow.saved(processingIntent)
        // The result step counts the run, then spends the premium compression, from its own thread.
        CompressFlow.waitUntil(processing, 30, "the run is counted") {
            // Both conditions are checked together, because the two counters are written one after
            // the other.
            AssistantPrefs.getInt("process_complete_count") == 1 && AssistantPrefs.getInt("premium_compression_count") == 1
        }
        // The chosen container reaches the output file's extension.
        assertTrue(CompressFlow.info(processingIntent).getOutputPath()!!.endsWith(".mkv"))
    }
}
