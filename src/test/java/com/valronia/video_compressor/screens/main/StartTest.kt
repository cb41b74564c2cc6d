package com.valronia.video_compressor.screens.main

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.valronia.video_compressor.common.CustomApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Semantics

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherStartShowsHome() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CustomApplication)
        // The launcher activity is found the way the system finds it: MAIN/LAUNCHER in the manifest.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcherClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(launcherClass, launch).setup().get()
        assertTrue(splash.isFinishing)

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER))
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Semantics.settle()

        val texts = Semantics.texts(Semantics.root(home.findViewById<ViewGroup>(android.R.id.content)!!))
        for (expected in listOf("Video Compressor", "Premium", "IVA", "AI Tools", "Settings", "Home", "Output Files")) {
            assertTrue("$expected missing from $texts", expected in texts)
        }
    }
}
