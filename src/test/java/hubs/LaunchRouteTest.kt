/*
 * Checks where a start from the launcher goes while work is pending. The first test sets the
 * services' static running flags, then reads the activity the launched home starts. The second
 * writes a saved job file and the process_active pref, runs SplashScreenActivity, advances the
 * main looper past its delay, and reads what it starts. The static flags survive between tests in
 * the same process, so they are cleared in finally.
 */
package hubs

import android.content.Intent
import android.os.Looper
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity
import com.valronia.video_compressor.screens.main.MainActivity
import com.valronia.video_compressor.screens.splashScreen.SplashScreenActivity
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import com.valronia.video_compressor.services.BatchProcessingService
import com.valronia.video_compressor.services.FFService
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AssistantPrefs
import testsupport.HomeLauncher

/** A fresh launcher start while a compression runs in its service opens that job's screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchRouteTest {
    @Test
    fun freshLauncherStartOpensTheRunningJobsScreen() {
        try {
            FFService.sessionActive = true
            val home = HomeLauncher.launch()
            // nextStartedActivity removes the intent from the queue, and the second launch below
            // is read from its own activity.
            val processing = shadowOf(home).nextStartedActivity
            assertEquals(ProcessingScreenActivity::class.java.name, processing.component!!.className)
            assertTrue(processing.getBooleanExtra("FROM_NOTIFICATION_KEY", false))

            // A batch the service still runs, though its saved job is gone, opens the batch screen.
            FFService.sessionActive = false
            BatchProcessingService.isActive = true
            // The batch service's flag alone, with the single-file session off, decides this
            // route.
            val again = HomeLauncher.launch()
            assertEquals(BatchScreenActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        } finally {
            // The services' flags outlive the test: the class's other test starts with none running.
            FFService.sessionActive = false
            BatchProcessingService.isActive = false
        }
    }

    /** The splash's launch router, after its delay: a saved single-file job reopens its screen; a flag whose file is gone is cleared and the home opens. */
    @Test
    fun splashResumesTheSavedJobThroughTheLaunchRouter() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreenActivity::class.java)
        // The job file's presence and the pref together make a saved single-file job.
        File(AdConstants.processFilePath()).writeText("{}")
        AssistantPrefs.putBoolean("process_active", true)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()
        // Advancing the main looper by 1500 ms runs the splash's delayed routing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ProcessingScreenActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("FROM_NOTIFICATION_KEY", false))
        assertTrue(splash.isFinishing)

        // The file is removed while process_active stays true, which is the case where the router
        // must clear the flag.
        File(AdConstants.processFilePath()).delete()
        val again = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertFalse(AssistantPrefs.getBoolean("process_active"))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
