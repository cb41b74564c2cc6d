/*
 * Checks that the legacy picker lists a registered video and that tapping its row starts
 * VidCompInputScreenActivity with the file's path. The settings screen is then built from that
 * very Intent and polled until it shows the probed size.
 */
package com.valronia.video_compressor.screens.FolderListWithSearch

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Media
import testsupport.TestMedia
import testsupport.Ui
import testsupport.Views

@RunWith(RobolectricTestRunner::class)
class MRFilePickerActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun listsTheVideosAndAPickOpensTheCompressionSettingsWithIt() {
        // TestMedia.video writes its default clip.mp4, which is the name the assertions below look
        // for.
        val clip = TestMedia.video(tmp.root)
        Media.add(clip)
        val picker = Robolectric.buildActivity(MRFilePickerActivity::class.java).setup().get()
        Views.idle()
        val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(Views.texts(root).toString(), "clip.mp4" in Views.texts(root))

        (Views.find(root, "clip.mp4")!!.parent.parent as View).performClick()
        // The next started activity is read from the shadow; Robolectric records it and does not
        // launch it.
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("path")!!.endsWith("clip.mp4"))

        // the settings screen takes the picked clip and probes it (320x240 test video)
        val settings = Robolectric.buildActivity(com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity::class.java, next).setup().get()
        val end = System.currentTimeMillis() + 30000
        // Probing runs off the main thread, so the test polls every 100 ms for up to 30 s until
        // the 320 x 240 size appears.
        while (Ui.texts(settings).none { it.contains("320 x 240") } && System.currentTimeMillis() < end) Ui.waitFor(100)
        assertTrue(Ui.texts(settings).toString(), Ui.texts(settings).any { it.contains("320 x 240") })
        assertFalse(settings.isFinishing)
    }
}
