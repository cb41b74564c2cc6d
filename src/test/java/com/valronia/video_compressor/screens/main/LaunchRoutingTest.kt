package com.valronia.video_compressor.screens.main

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AssistantPrefs
import testsupport.HomeLauncher
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LaunchRoutingTest {
    /**
     * Carries the same action and category that the system launcher sends, so routing treats it as
     * an ordinary app start.
     */
    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    @Test
    fun launcherStartDuringACompressionOpensItsProcessingScreen() {
        val controller = HomeLauncher.launchController()
        val home = controller.get()
        // A resume needs both the state file and the flag; an empty JSON object is enough to make
        // the file exist.
        File(AdConstants.processFilePath()).writeText("{}")
        AssistantPrefs.putBoolean("process_active", true)

        controller.newIntent(launcherIntent())

        val next = shadowOf(home).nextStartedActivity
        assertEquals(ProcessingScreenActivity::class.java.name, next.component!!.className)
        // The processing screen is opened with FROM_NOTIFICATION_KEY set to true.
        assertTrue(next.getBooleanExtra("FROM_NOTIFICATION_KEY", false))
        // Home finishes after handing over to the running job, so back does not return to it.
        assertTrue(home.isFinishing)
    }

    @Test
    fun staleJobFlagsAreClearedAndHomeStays() {
        val controller = HomeLauncher.launchController()
        val home = controller.get()
        // The flag is set but no process state file was written, so the flag is stale and this
        // launch must clear it.
        AssistantPrefs.putBoolean("process_active", true)
        controller.newIntent(launcherIntent())
        assertFalse(AssistantPrefs.getBoolean("process_active"))

        // The batch flag follows the same rule: without its file it is cleared.
        AssistantPrefs.putBoolean("batch_active", true)
        controller.newIntent(launcherIntent())
        assertFalse(AssistantPrefs.getBoolean("batch_active"))
        // Neither stale case starts an activity or finishes home.
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(home.isFinishing)

        // Once the batch file exists, the same flag is honoured and the batch screen opens.
        File(AdConstants.batchFilePath()).writeText("{}")
        AssistantPrefs.putBoolean("batch_active", true)
        controller.newIntent(launcherIntent())
        assertEquals(BatchScreenActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun sharedVideoOpensThePicker() {
        val controller = HomeLauncher.launchController()
        val home = controller.get()
        val video = Uri.parse("content://media/external/video/media/7")
        val share = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video)
        // The URI is also put in clipData, and the last assertion checks that the intent forwarded
        // to the picker still carries it there.
        share.clipData = ClipData.newRawUri("video", video)

        controller.newIntent(share)

        val next = shadowOf(home).nextStartedActivity
        assertEquals(MediaPickerActivity::class.java.name, next.component!!.className)
        // The picker is told that it was started by a share.
        assertTrue(next.getBooleanExtra("start_via_share", false))
        assertEquals(video, next.clipData!!.getItemAt(0).uri)
    }

    @Test
    fun productsDeepLinkOpensThePurchaseScreenWithItsProducts() {
        val controller = HomeLauncher.launchController()
        val home = controller.get()
        // Repeated show parameters keep their order, so yearly_premium and then monthly reach
        // KEY_PRODUCT_IDS as a two-element list.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vcom://app/products?show=yearly_premium&show=monthly")))
        // Lets queued main-thread work run before the started activity is read.
        Ui.idle()

        val next = shadowOf(home).nextStartedActivity
        // The purchase screen's class is matched by its full name as a string.
        assertEquals("com.valronia.video_compressor.screens.purchaseScreen.PurchaseScreenActivity", next.component!!.className)
        assertEquals(arrayListOf("yearly_premium", "monthly"), next.getStringArrayListExtra("KEY_PRODUCT_IDS"))
    }
}
