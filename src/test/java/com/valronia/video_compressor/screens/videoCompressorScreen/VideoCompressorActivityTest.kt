/*
 * Opens the compressor screen under Robolectric and checks from its texts that the three size
 * profiles and Compress are present, then taps a profile's hint line and expects the radio group
 * to select that profile's button.
 */
package com.valronia.video_compressor.screens.videoCompressorScreen

import android.view.ViewGroup
import android.widget.RadioGroup
import com.valronia.video_compressor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.Views

@RunWith(RobolectricTestRunner::class)
class VideoCompressorActivityTest {
    @Test
    fun opensWithItsProfilesAndAHintChoosesItsProfile() {
        val activity = Robolectric.buildActivity(VideoCompressorActivity::class.java).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val texts = Views.texts(root)
        // The failure message is the whole text list, so a miss shows what the screen did show.
        assertTrue(texts.toString(), listOf("Small file", "Medium file", "Large file", "Compress").all { it in texts })

        Views.tap(root, "Balanced size and quality")
        assertEquals(R.id.rb_medium_file, activity.findViewById<RadioGroup>(R.id.rg_compression_profiles)!!.checkedRadioButtonId)
    }
}
