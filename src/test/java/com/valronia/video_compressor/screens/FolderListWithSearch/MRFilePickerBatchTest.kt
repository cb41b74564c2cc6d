/*
 * Covers the legacy picker's multi-select. Checked rows update the action button's count and go to
 * the settings screen as one batch, saved under batch_selected_files. A free user's checks stop at
 * three. Videos returned together by the device picker join the batch whatever the case of their
 * extension. Each test registers its files through testsupport.Media and reads the rows by file
 * name.
 */
package com.valronia.video_compressor.screens.FolderListWithSearch

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.valronia.video_compressor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AssistantPrefs
import testsupport.Media
import testsupport.TestMedia
import testsupport.Ui
import testsupport.Views

/** The legacy picker's multi-select: checked files go to the settings screen as one batch (a class of its own: a second settings screen in the same test JVM never ends its probe). */
@RunWith(RobolectricTestRunner::class)
class MRFilePickerBatchTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun twoCheckedVideosGoToTheSettingsScreenAsOneBatch() {
        Media.install()
        Media.add(TestMedia.video(tmp.root, "clip.mp4"))
        Media.add(TestMedia.video(tmp.root, "other.mp4"))
        val picker = Robolectric.buildActivity(MRFilePickerActivity::class.java).setup().get()
        Views.idle()
        val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
        // Each row's select_check box sits inside the row view, two levels above the file name
        // text.
        for (name in listOf("clip.mp4", "other.mp4")) (Views.find(root, name)!!.parent.parent as View).findViewById<View>(R.id.select_check)!!.performClick()
        val action = picker.findViewById<Button>(R.id.selectionActionBtn)!!
        // The button's label carries the number of checked files, here 2.
        assertTrue(action.text.toString(), action.text.contains("2"))

        action.performClick()
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity::class.java.name, next.component!!.className)
        // The batch is handed over through AssistantPrefs and not through the Intent, so the test
        // reads it there.
        val saved = AssistantPrefs.get(String::class.java, "batch_selected_files") as String
        assertTrue(saved, "clip.mp4" in saved && "other.mp4" in saved)

        // the settings screen takes both as one batch
        val settings = Robolectric.buildActivity(com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity::class.java, next).setup().get()
        val end = System.currentTimeMillis() + 30000
        // The settings screen lists the files once probed; the test waits for the second name and
        // then checks the header and the first name.
        while (Ui.texts(settings).none { it.startsWith("other.mp4") } && System.currentTimeMillis() < end) Ui.waitFor(100)
        assertTrue(Ui.texts(settings).toString(), "2 videos" in Ui.texts(settings) && Ui.texts(settings).any { it.startsWith("clip.mp4") })
    }

    @Test
    fun aFreeUserCantCheckMoreThanTheFreeBatchLimit() {
        Media.install()
        // Four names, v1.mp4 to v4.mp4, one more than the free limit.
        val names = (1..4).map { "v$it.mp4" }
        // One-second clips keep file creation short.
        names.forEach { Media.add(TestMedia.video(tmp.root, it, seconds = 1)) }
        val picker = Robolectric.buildActivity(MRFilePickerActivity::class.java).setup().get()
        Views.idle()
        val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
        val checks = names.map { (Views.find(root, it)!!.parent.parent as View).findViewById<android.widget.CheckBox>(R.id.select_check)!! }
        checks.forEach { it.performClick() }
        Views.idle()
        // the free limit (3) holds: the fourth check is undone and the batch-limit offer shows instead
        assertEquals(listOf(true, true, true, false), checks.map { it.isChecked })
        assertTrue(picker.findViewById<Button>(R.id.selectionActionBtn)!!.text.contains("3"))
        assertTrue(Ui.texts(picker).toString(), "Free limit reached" in Ui.texts(picker))
    }

    @Test
    fun videosPickedTogetherOnTheDevicePickerAllJoinTheBatchWhateverTheCaseOfTheirExtension() {
        Media.install()
        val camera = TestMedia.video(tmp.root, "CAMERA.MP4", seconds = 1)
        val other = TestMedia.video(tmp.root, "other.mp4", seconds = 1)
        val picker = Robolectric.buildActivity(MRFilePickerActivity::class.java).setup().get()
        Views.idle()
        // An empty label and two raw uris in one ClipData, the form in which a multi-selection
        // comes back.
        val picked = ClipData.newRawUri("", Uri.fromFile(camera)).apply { addItem(ClipData.Item(Uri.fromFile(other))) }
        // The result goes straight to onActivityResult with request code 111, which skips the
        // system picker.
        picker.onActivityResult(111, Activity.RESULT_OK, Intent().apply { clipData = picked })
        val action = picker.findViewById<Button>(R.id.selectionActionBtn)!!
        // The selection fills in asynchronously, so the test waits for exactly two entries.
        Ui.waitUntil { picker.selectedFiles?.size == 2 }
        Ui.idle()
        // The upper-case .MP4 file is kept and the order of the ClipData is preserved.
        assertEquals(listOf("CAMERA.MP4", "other.mp4"), picker.selectedFiles.orEmpty().map { java.io.File(it.path).name })
        assertTrue(action.text.toString(), action.text.contains("2"))
    }
}
