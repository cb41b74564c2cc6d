package hubs

import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import com.valronia.video_compressor.services.BatchProcessingService
import com.valronia.video_compressor.services.FFService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.HomeLauncher

/** A fresh launcher start while a compression runs in its service opens that job's screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchRouteTest {
    @Test
    fun freshLauncherStartOpensTheRunningJobsScreen() {
        FFService.sessionActive = true
        val home = HomeLauncher.launch()
        val processing = shadowOf(home).nextStartedActivity
        assertEquals(ProcessingScreenActivity::class.java.name, processing.component!!.className)
        assertTrue(processing.getBooleanExtra("FROM_NOTIFICATION_KEY", false))

        // A batch the service still runs, though its saved job is gone, opens the batch screen.
        FFService.sessionActive = false
        BatchProcessingService.isActive = true
        val again = HomeLauncher.launch()
        assertEquals(BatchScreenActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
