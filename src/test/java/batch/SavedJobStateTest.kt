package batch

import android.content.Intent
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import compress.CompressFlow
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class SavedJobStateTest {
    /** Reopened with no job running and no saved state to read (ProcessingUiTask 0), the screen says the job failed. */
    @Test
    fun aReopenedScreenWithoutJobOrSavedStateSaysTheCompressionFailed() {
        val app = RuntimeEnvironment.getApplication()
        File(AdConstants.processFilePath()).delete()
        val intent = Intent(app, ProcessingScreenActivity::class.java).putExtra(ProcessingScreenActivity.FROM_NOTIFICATION_KEY, true)
        val screen = CompressFlow.processing(intent)
        val failed = app.getString(R.string.compression_failed)
        CompressFlow.waitUntil(screen, 10, "the screen tells how the job ended") { failed in Ui.texts(screen) }
        assertFalse(app.getString(R.string.compression_cancelled) in Ui.texts(screen))
    }
}
