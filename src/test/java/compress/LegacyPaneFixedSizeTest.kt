/*
 * Starts the app from home, opens the legacy pane's fixed-size dialog, types 3 MB and checks the
 * row's label. It then checks the job's profile and its size budget in kbps. Finally it opens the
 * settings a second time for the same clip and expects the typed size to be restored on the row.
 */
package compress

import android.view.View
import android.widget.RadioButton
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.CompressionProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.HomeLauncher
import testsupport.ServiceHost
import testsupport.Ui

/** The legacy settings pane's fixed-size row: the size typed into its dialog is the job's size budget. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class], qualifiers = "w393dp-h851dp")
class LegacyPaneFixedSizeTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theTypedSizeIsTheJobsBudget() {
        // From the home, as the app runs: the settings keep the typed size for the next time.
        HomeLauncher.launch()
        val input = TestVideos.make(tmp.root, "clip.mp4", seconds = 2)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            // The row lies below the pane's first screenful.
            settings.findViewById<View>(R.id.CompressionConfigurationsScreenDeleteAudioLayout)!!.performClick()
            Ui.idle()
            // The typed value is in MB.
            assertTrue(Ui.type(settings, null, "3"))
            assertTrue(Ui.click(settings, "OK"))
            val radio = settings.findViewById<RadioButton>(R.id.CompressionConfigurationsScreenFixedSizeRadio)!!
            assertTrue(radio.isChecked)
            assertEquals("Fixed size: 3 MB", radio.text.toString())
        }
        val info = CompressFlow.info(intent)
        // Compared by name prefix, so any profile whose name begins with FIXED_SIZE_COMPRESSION
        // passes; the profile is printed on failure.
        assertTrue(info.compressionProfile.toString(), info.compressionProfile.name.startsWith(CompressionProfile.FIXED_SIZE_COMPRESSION.name))
        // (3 MB - 1) * 8190 / 2 s
        assertEquals(8190, info.sizeBudgetKbps)
        // Opened again, the row shows the size the settings restored for the job.
        val again = CompressFlow.settingsFor(tmp.newFolder("again"), input)
        assertEquals("Fixed size: 3 MB", again.findViewById<RadioButton>(R.id.CompressionConfigurationsScreenFixedSizeRadio)!!.text.toString())
    }
}
