/*
 * Follows a cold start from the manifest's launcher activity to the home screen and checks home's
 * visible labels. The splash activity is built from the launch intent that the package manager
 * returns. The main looper is then advanced past the splash delay, and the intent the splash
 * started is used to build MainActivity, so each step of the chain is the one the system would
 * take.
 */
package com.valronia.video_compressor.screens.main

import android.content.Intent
import com.valronia.video_compressor.common.CustomApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.HomeLauncher
import testsupport.Ui

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherStartShowsHome() {
        val app = RuntimeEnvironment.getApplication()
        // The test application must be the app's own application class, so its startup code has
        // run before any activity is built.
        assertTrue(app is CustomApplication)
        // The launcher activity is found the way the system finds it: MAIN/LAUNCHER in the manifest.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class is loaded by the name in the launch intent, so the test keeps working
        // if the launcher activity changes.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java), launch)
            .setup().get()
        // The splash routes after its delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
        // After 1500 ms of looper time, the splash has started home and finished itself.
        assertTrue(splash.isFinishing)

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The launcher category is passed on, so home handles the start as a launcher start.
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER))
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Ui.idle()

        val texts = Ui.texts(home)
        // Checking each label on its own makes a failure name the missing label together with
        // every text that was found.
        for (expected in listOf("Video Compressor", "Compress Video", "Premium", "IVA", "AI Tools", "Settings", "Home", "Output Files")) {
            assertTrue("$expected missing from $texts", expected in texts)
        }
    }
}
