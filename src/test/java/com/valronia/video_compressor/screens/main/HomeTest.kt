/*
 * Robolectric tests of the home screen started through HomeLauncher cover three things: where the
 * tiles navigate, the Output Files page, and the notification-permission prompt. Ui.click finds a
 * view by its text and clicks it. The resulting intents are popped from the shadow's
 * started-activity queue one at a time. For the output test, external storage is pointed at a temp
 * directory, and the files are written before launch so the listing finds them.
 */
package com.valronia.video_compressor.screens.main

import android.content.Intent
import android.net.Uri
import app.holder.MediaSelectionHolder
import com.valronia.video_compressor.constants.Directories
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.HomeToolIntent
import com.valronia.video_compressor.processorFactory.ProcessorType
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import prefs.AssistantPrefs
import app.config2.OutputDirectoryConstants
import testsupport.HomeLauncher
import testsupport.Ui
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun tilesOpenTheirScreens() {
        val home = HomeLauncher.launch()
        // Starting from TRIM makes the later check prove that the Compress click overwrites the
        // pending intent.
        MediaSelectionHolder.pendingIntent = HomeToolIntent.TRIM // left by an earlier tool

        Ui.click(home, "Compress Video")
        val picker = shadowOf(home).nextStartedActivity
        assertEquals(MediaPickerActivity::class.java.name, picker.component!!.className)
        // The picker is told which processor it serves through a serializable extra.
        assertEquals(ProcessorType.VIDEO_COMPRESSOR, picker.getSerializableExtra("REQUESTED_FOR"))
        // The home view model leaves the tool's intent for the compression screens.
        assertEquals(HomeToolIntent.COMPRESS, MediaSelectionHolder.pendingIntent)

        Ui.click(home, "Premium")
        val paywall = shadowOf(home).nextStartedActivity
        assertEquals("com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity", paywall.component!!.className)
        // A tapped Premium tile carries this event name, not the involuntary one.
        assertEquals("purchase_screen_open", paywall.getStringExtra("event_name"))

        Ui.click(home, "IVA")
        assertEquals("com.valronia.video_compressor.screens.aiChat.AiChatActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun outputFilesListsNewestFirstAndSharesAndDeletes() {
        // As on a device, the public Movies folder is inside the shared storage the FileProvider serves.
        val storage = Files.createTempDirectory("storage")
        ShadowEnvironment.setExternalStorageDirectory(storage)
        // Both the storage root and the public directories resolve into the temp folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        val dir = File(Directories.outputDirectory)
        val older = File(dir, "holiday_compressed.mp4").apply { writeBytes(ByteArray(2048)); setLastModified(1_000_000L) }
        // The newer file sorts after the older one by name ("party" after "holiday"), so listing
        // it first proves the order comes from the modification time.
        val newer = File(dir, "party_compressed.mp4").apply { writeBytes(ByteArray(4096)); setLastModified(2_000_000L) }
        // The AI tools' outputs are listed too.
        val denoised = File(OutputDirectoryConstants.denoisedAudioDir).apply { mkdirs() }
            .resolve("voice_denoised.mp3").apply { writeBytes(ByteArray(1024)); setLastModified(500_000L) }
        val home = HomeLauncher.launch()

        Ui.click(home, "Output Files")
        // Several idle passes let the pager finish moving to the page.
        repeat(5) { Ui.idle() } // the pager slides to the page
        val texts = Ui.texts(home)
        // indexOf returns -1 for a missing text, so this range check requires the newer file to be
        // present and to come before the older one.
        assertTrue(texts.toString(), texts.indexOf(newer.name) in 0 until texts.indexOf(older.name))
        assertTrue(texts.toString(), texts.indexOf(older.name) < texts.indexOf(denoised.name))
        // Sizes appear in decimal kilobytes with two decimals: 4096 / 1000 = 4.096 shows as
        // "4.10", and 2048 / 1000 = 2.048 shows as "2.05".
        assertTrue(texts.toString(), "4.10 kB" in texts && "2.05 kB" in texts)

        // The first row's buttons belong to the newest file.
        Ui.click(home, "Share")
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/mp4", send.type)
        val shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", shared.scheme)
        // The content URI comes from the FileProvider and ends with the shared file's name.
        assertTrue(shared.toString(), shared.toString().endsWith(newer.name))

        Ui.click(home, "Delete")
        // The first Delete removes the newest file from disk, while the older file stays.
        assertFalse(newer.exists())
        assertTrue(older.exists())
        val after = Ui.texts(home)
        assertFalse(after.toString(), newer.name in after)
        assertTrue(after.toString(), older.name in after)
    }

    @Test
    fun homeAsksForTheNotificationPermissionUnlessToldNotTo() {
        val asked = HomeLauncher.launchController(askPermission = true).get()
        val request = shadowOf(asked).nextStartedActivity
        // A runtime permission request is recorded as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.action)

        AssistantPrefs.putBoolean("do_not_show_again_notification_permission_dialog", true)
        val notAsked = HomeLauncher.launchController(askPermission = true).get()
        // With the flag set, launching starts no activity at all, so the queue is empty.
        assertNull(shadowOf(notAsked).nextStartedActivity)
    }
}
