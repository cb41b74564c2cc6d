/*
 * Drives the media picker activity end to end on Robolectric against media registered through
 * testsupport.Media, and reads the screen as the flat list of texts that Views.texts returns. Each
 * test follows the same order: install the media store, grant the read permission for one type,
 * add files written into the temporary folder, build the activity, then poll until the lists load.
 * After that, the tests use search, taps and back presses and check the picker's pages, its
 * selection strip and the result it returns. The result arrives as an Intent whose data,
 * SELECTED_MEDIA JSON and SELECTED_URIS list are checked separately.
 */
package com.brarazo.mediapicker.presentation.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import com.brarazo.mediapicker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Media
import testsupport.TestMedia
import testsupport.Views
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MediaFilePickerActivityTest {
    /**
     * Gives every test its own directory, deleted afterwards, so that files with the same names
     * such as clip.mp4 never clash between tests.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun listsFoldersSearchesAndReturnsThePickedVideo() {
        Media.install()
        // The permission is granted on the application's shadow before the activity is built, so
        // the picker's permission check passes without a dialog; the last test leaves it out and
        // gets the request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // Media.add returns the content uri of the registered file; it is kept so that it can be
        // compared with the Intent data the picker returns.
        val clip = Media.add(TestMedia.video(tmp.root, "clip.mp4"))
        Media.add(TestMedia.video(tmp.root, "other.mp4"))
        // setup() takes the activity through create, start and resume before get() hands it over,
        // so the views exist when the next line looks them up.
        val picker = Robolectric.buildActivity(MediaFilePickerActivity::class.java).setup().get()
        val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
        // the folder page: the Movies folder with its two videos
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { "Movies" in Views.texts(root) })
        // Two videos were added to the one folder, so the folder row's count reads "2".
        assertTrue(Views.texts(root).toString(), "2" in Views.texts(root))

        // a search that matches nothing says so; one that matches shows the media page with only that name
        picker.findViewById<EditText>(R.id.et_input)!!.setText("zzz")
        // waitUntil polls the condition for up to 30 s because the list loads off the main thread;
        // the assertion message is the texts seen at the end, which shows what was on screen when
        // it failed.
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { "No media found" in Views.texts(root) && "clip.mp4" !in Views.texts(root) })
        // "cli" is a prefix of clip.mp4 but not of other.mp4, so a working filter leaves exactly
        // one row.
        picker.findViewById<EditText>(R.id.et_input)!!.setText("cli")
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { "clip.mp4" in Views.texts(root) && "other.mp4" !in Views.texts(root) })

        // a tap on its row picks it, Done returns it to the caller
        (Views.find(root, "clip.mp4")!!.parent.parent as android.view.View).performClick()
        // Runs the main looper's pending work so that the selection is applied before Done reads
        // it.
        Views.idle()
        Views.tap(root, "Done")
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(clip, shadowOf(picker).resultIntent.data)
        // SELECTED_MEDIA is a JSON string; the check only looks for the title field, so other
        // fields and their order are free.
        assertTrue(shadowOf(picker).resultIntent.getStringExtra("SELECTED_MEDIA")!!.contains("\"videoTitle\":\"clip.mp4\""))
    }

    @Test
    fun aSecondTapUnpicksAndDoneReturnsEveryPickedItem() {
        Media.install()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val clip = Media.add(TestMedia.video(tmp.root, "clip.mp4"))
        val other = Media.add(TestMedia.video(tmp.root, "other.mp4"))
        val picker = Robolectric.buildActivity(MediaFilePickerActivity::class.java).setup().get()
        val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { "Movies" in Views.texts(root) })
        Views.tap(root, "Movies")
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { "other.mp4" in Views.texts(root) })
        // Taps a row and idles the looper, so each step's strip and count can be asserted right
        // after the call.
        fun row(name: String) = (Views.find(root, name)!!.parent.parent as android.view.View).also { it.performClick(); Views.idle() }
        val strip = picker.findViewById<android.view.View>(R.id.picker_selected_layout)!!
        val count = picker.findViewById<android.widget.TextView>(R.id.picker_count_text)!!

        // Trace: clip picked gives 1 and the strip shows; clip again empties the selection; other
        // then clip gives 2.
        row("clip.mp4")
        assertEquals(android.view.View.VISIBLE, strip.visibility)
        assertEquals("1", count.text.toString())
        // the second tap on the same row takes it out again: the strip hides with the selection empty
        row("clip.mp4")
        assertEquals(android.view.View.GONE, strip.visibility)
        row("other.mp4")
        row("clip.mp4")
        assertEquals("2", count.text.toString())
        Views.tap(root, "Done")
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The returned list follows the order of the taps (other first, then clip), not the order
        // of names or of insertion.
        assertEquals(listOf(other.toString(), clip.toString()), shadowOf(picker).resultIntent.getStringArrayListExtra("SELECTED_URIS"))
    }

    @Test
    fun backLeavesTheSearchThenTheMediaPageThenThePicker() {
        Media.install()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        Media.add(TestMedia.video(tmp.root, "clip.mp4"))
        Media.add(TestMedia.video(tmp.root, "other.mp4"))
        val picker = Robolectric.buildActivity(MediaFilePickerActivity::class.java).setup().get()
        val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { "Movies" in Views.texts(root) })
        val search = picker.findViewById<EditText>(R.id.et_input)!!
        search.setText("cli")
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { "clip.mp4" in Views.texts(root) && "other.mp4" !in Views.texts(root) })

        // first back: the search is left, the media page shows every video and the field is empty
        picker.onBackPressedDispatcher.onBackPressed()
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { "clip.mp4" in Views.texts(root) && "other.mp4" in Views.texts(root) })
        assertEquals("", search.text.toString())
        // Page index 1 of the pager is the media page and index 0 is the folder page; leaving the
        // search must not move the pager.
        assertEquals(1, picker.pickerFragment!!.binding!!.container.currentItem)
        // second back: the folder page; third back: the picker closes
        picker.onBackPressedDispatcher.onBackPressed()
        Views.idle()
        assertEquals(0, picker.pickerFragment!!.binding!!.container.currentItem)
        // The second back only changes the page, so the activity must still be running.
        assertFalse(picker.isFinishing)
        picker.onBackPressedDispatcher.onBackPressed()
        assertTrue(picker.isFinishing)
    }

    @Test
    fun audioAndImageModesListAndReturnTheirOwnType() {
        Media.install()
        // Audio and image permissions are both granted up front because the loop below opens one
        // picker per type in the same test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES)
        Media.add(TestMedia.video(tmp.root, "clip.mp4"))
        Media.add(TestMedia.noisyTone(File(tmp.root, "tone.m4a"), 2))
        // Writes a 64 × 48 RGB PNG through ImageIO so that an image file exists for the image
        // mode.
        val png = File(tmp.root, "shot.png").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
        Media.add(png)
        // Each row is a List<String>, and Kotlin's component1 to component4 on List let the for
        // loop destructure it into four names.
        for ((type, folder, name, field) in listOf(
            listOf("AUDIO", "Music", "tone.m4a", "\"audioTitle\":\"tone.m4a\""),
            listOf("IMAGE", "Pictures", "shot.png", "\"imageTitle\":\"shot.png\""))) {
            // MEDIA_TYPE selects the mode; the tests above leave it out and get the video folders.
            val intent = Intent(RuntimeEnvironment.getApplication(), MediaFilePickerActivity::class.java).putExtra("MEDIA_TYPE", type)
            val picker = Robolectric.buildActivity(MediaFilePickerActivity::class.java, intent).setup().get()
            val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
            // only the folder of that type is listed, not the video's
            assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { folder in Views.texts(root) })
            // The video added above lives in Movies, so seeing that folder here would mean the
            // mode filter had failed.
            assertFalse(Views.texts(root).toString(), "Movies" in Views.texts(root))
            // The first three letters ("ton" and "sho") are enough to find the file by search.
            picker.findViewById<EditText>(R.id.et_input)!!.setText(name.take(3))
            assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { name in Views.texts(root) })
            (Views.find(root, name)!!.parent.parent as android.view.View).performClick()
            Views.idle()
            Views.tap(root, "Done")
            assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
            // The full JSON is the failure message, so a mismatch shows which title field came
            // back.
            assertTrue(shadowOf(picker).resultIntent.getStringExtra("SELECTED_MEDIA")!!, shadowOf(picker).resultIntent.getStringExtra("SELECTED_MEDIA")!!.contains(field))
        }
    }

    @Test
    fun withoutThePermissionItAsksAndListsNothing() {
        Media.install()
        Media.add(TestMedia.video(tmp.root, "clip.mp4"))
        val picker = Robolectric.buildActivity(MediaFilePickerActivity::class.java).setup().get()
        val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
        // No permission was granted, so the picker shows this prompt and no media rows.
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(30_000) { "Allow access to your media to see it here" in Views.texts(root) })
        assertFalse("clip.mp4" in Views.texts(root))
        // The shadow records the last runtime permission request the activity made; it must
        // include the video read permission that this default mode needs.
        val asked = shadowOf(picker).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_MEDIA_VIDEO))
    }
}
