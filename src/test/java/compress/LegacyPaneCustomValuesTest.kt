/*
 * Opens the legacy pane's custom bitrate dialog with its minus button and its custom resolution
 * dialog with its plus button. It types values there and checks the pane's labels, the job's
 * videoBitrate, and, through ffprobe, the output's size and video bitrate. A second test types
 * values outside each dialog's bounds and expects a range message and a disabled Set button. tap,
 * field and bitrate are local helpers that reach views by id and read the encoded rate.
 */
package compress

import android.view.View
import android.widget.EditText
import com.valronia.video_compressor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File
import java.util.concurrent.TimeUnit

/** The legacy settings pane's custom bitrate and custom resolution dialogs: what is typed there is the output's. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class LegacyPaneCustomValuesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theTypedBitrateAndResolutionReachTheOutput() {
        // noise fills the frames with random pixels, which gives the high source bitrate that the
        // dialog's range comes from.
        val input = TestVideos.make(tmp.root, "clip.mp4", seconds = 2, noise = true)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            tap(settings, R.id.CompressionConfigurationsScreenMinusButton)
            // Within the dialog's range, which the source's many Mbps of random pixels set (about 4,300 to 87,000 kbps).
            assertTrue(Ui.texts(settings).toString(), Ui.type(settings, null, "5000"))
            assertTrue(Ui.click(settings, "Set"))
            // The pane shows the chosen rate as "5000kbps".
            assertTrue(Ui.texts(settings).toString(), "5000kbps" in Ui.texts(settings))
            // The size typed after it keeps that bitrate.
            tap(settings, R.id.CompressionConfigurationsScreenPlusButton)
            // The height follows the typed width at the source's 16:9, kept even: 420 wide is 236 high.
            assertTrue(Ui.type(settings, null, "420"))
            assertEquals("236", field(settings, R.id.height_value).text.toString())
            assertTrue(Ui.click(settings, "Set"))
            assertTrue(Ui.texts(settings).toString(), "420x236" in Ui.texts(settings))
        }
        // videoBitrate holds the typed value in kbps.
        assertEquals(5000, CompressFlow.info(intent).videoBitrate)
        CompressFlow.saved(intent, 60)
        val output = File(CompressFlow.info(intent).getOutputPath()!!)
        val probed = TestVideos.probe(output)
        assertTrue("ffprobe: $probed", probed != null && probed.startsWith("h264x420x236"))
        // Random pixels keep the encoder near the asked rate (the pane's own choice for them is about 39,000 kbps).
        val kbps = bitrate(output) / 1000
        // The check uses a band around 5000 kbps rather than equality, since the encoder does not
        // hit the rate exactly.
        assertTrue("video bitrate $kbps kbps", kbps in 2500..10000)
    }

    @Test
    fun valuesOutOfTheDialogsRangesAreRefused() {
        val settings = CompressFlow.settingsFor(tmp.newFolder("storage"), TestVideos.make(tmp.root, "clip.mp4", seconds = 1))
        // A lambda, so each call finds the Set button of whichever dialog is open at that moment.
        val set = { (Ui.find(settings, "Set")!!.view as View) }
        tap(settings, R.id.CompressionConfigurationsScreenMinusButton)
        // Far above the upper bound, which ends near 87,000.
        assertTrue(Ui.type(settings, null, "99999999"))
        assertTrue(Ui.texts(settings).toString(), Ui.texts(settings).any { it.startsWith("The value must be at most") })
        assertFalse(set().isEnabled)
        // At 1 kbps the value lies under the lower bound.
        assertTrue(Ui.type(settings, null, "1"))
        assertTrue(Ui.texts(settings).toString(), Ui.texts(settings).any { it.startsWith("The value must be at least") })
        assertFalse(set().isEnabled)
        // Cancel closes the bitrate dialog so that the plus button can open the other one.
        assertTrue(Ui.click(settings, "Cancel"))
        // The resolution dialog's width is bounded by the source's: 640 wide at most.
        tap(settings, R.id.CompressionConfigurationsScreenPlusButton)
        // 642 is just past the source's width of 640.
        assertTrue(Ui.type(settings, null, "642"))
        assertTrue(Ui.texts(settings).toString(), "The value must be at most 640" in Ui.texts(settings))
        assertFalse(set().isEnabled)
    }

    /** The pane's edit buttons sit below its scrolled part: a click as the user's tap after scrolling to them. */
    private fun tap(settings: android.app.Activity, id: Int) {
        settings.findViewById<View>(id)!!.performClick()
        Ui.idle()
    }

    /**
     * The dialog's fields sit in another window, so all windows are searched; firstNotNullOf
     * throws if none has an EditText with this id.
     */
    private fun field(settings: android.app.Activity, id: Int): EditText =
        Ui.windows(settings).firstNotNullOf { it.findViewById<View>(id) as? EditText }

    /**
     * Runs the system ffprobe and reads bit_rate of the first video stream, printed as a bare
     * number in bits per second.
     */
    private fun bitrate(file: File): Int {
        val p = ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=bit_rate",
            "-of", "csv=p=0", file.absolutePath).start()
        // Reading all of the output before waitFor keeps the process from stalling on a full pipe.
        val out = p.inputStream.bufferedReader().readText().trim()
        p.waitFor(30, TimeUnit.SECONDS)
        // Anything but a whole number, such as empty output, throws here.
        return out.toInt()
    }
}
