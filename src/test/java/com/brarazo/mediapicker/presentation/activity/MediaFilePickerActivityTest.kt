package com.brarazo.mediapicker.presentation.activity

import android.Manifest
import android.app.Activity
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

@RunWith(RobolectricTestRunner::class)
class MediaFilePickerActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun listsFoldersSearchesAndReturnsThePickedVideo() {
        Media.install()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val clip = Media.add(TestMedia.video(tmp.root, "clip.mp4"))
        Media.add(TestMedia.video(tmp.root, "other.mp4"))
        val picker = Robolectric.buildActivity(MediaFilePickerActivity::class.java).setup().get()
        val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
        // the folder page: the Movies folder with its two videos
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(5000) { "Movies" in Views.texts(root) })
        assertTrue(Views.texts(root).toString(), "2" in Views.texts(root))

        // searching shows the media page with only the matching name
        picker.findViewById<EditText>(R.id.et_input)!!.setText("cli")
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(5000) { "clip.mp4" in Views.texts(root) && "other.mp4" !in Views.texts(root) })

        // a tap on its row picks it, Done returns it to the caller
        (Views.find(root, "clip.mp4")!!.parent.parent as android.view.View).performClick()
        Views.idle()
        Views.tap(root, "Done")
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(clip, shadowOf(picker).resultIntent.data)
        assertTrue(shadowOf(picker).resultIntent.getStringExtra("SELECTED_MEDIA")!!.contains("\"videoTitle\":\"clip.mp4\""))
    }

    @Test
    fun withoutThePermissionItAsksAndListsNothing() {
        Media.install()
        Media.add(TestMedia.video(tmp.root, "clip.mp4"))
        val picker = Robolectric.buildActivity(MediaFilePickerActivity::class.java).setup().get()
        val root = picker.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(Views.texts(root).toString(), TestMedia.waitUntil(5000) { "Allow access to your media to see it here" in Views.texts(root) })
        assertFalse("clip.mp4" in Views.texts(root))
        val asked = shadowOf(picker).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_MEDIA_VIDEO))
    }
}
