package com.valronia.video_compressor.screens.processingScreen

import android.app.Activity
import android.content.Intent
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity
import compress.TestVideos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.Media
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class CompressFlowTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitUntil(activity: Activity, seconds: Int, what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        var last = 0L
        while (!check()) {
            if (System.currentTimeMillis() - last > 2000) { last = System.currentTimeMillis(); println("WAIT " + what + " " + Ui.texts(activity)) }
            if (System.currentTimeMillis() > end) { Ui.screenshot(activity, File("target/debug-flow.png")); dump(activity); throw AssertionError("$what; texts: ${Ui.texts(activity)}") }
            Ui.waitFor(100) { ServiceHost.get().follow() }
        }
    }

    private fun dump(activity: Activity) {
        fun walk(v: android.view.View) {
            if (v is androidx.compose.ui.node.RootForTest) {
                fun node(n: androidx.compose.ui.semantics.SemanticsNode, d: Int) {
                    println("SEM " + " ".repeat(d) + n.config.toString().take(60) + " b=" + n.boundsInWindow)
                    n.children.forEach { node(it, d + 1) }
                }
                node(v.semanticsOwner.rootSemanticsNode, 0)
            }
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        println("UITEXTS " + Ui.texts(activity))
        println("WINDOWS " + Ui.windows(activity))
    }

    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started from $from")

    @Test
    fun pickCompressAndSeeTheResult() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(tmp.newFolder("storage").toPath())
        Media.install()
        val input = TestVideos.make(tmp.root, "holiday.mp4")
        Media.add(input)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_VIDEO)

        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        waitUntil(picker, 10, "the picker lists the video") { "holiday.mp4" in Ui.texts(picker) }
        assertTrue(Ui.click(picker, "holiday.mp4"))
        waitUntil(picker, 10, "the picker opens the settings") { shadowOf(picker).peekNextStartedActivity() != null }
        val settingsIntent = started(picker)
        assertEquals(VidCompInputScreenActivity::class.java.name, settingsIntent.component!!.className)

        val settings = Robolectric.buildActivity(VidCompInputScreenActivity::class.java, settingsIntent).setup().get()
        waitUntil(settings, 30, "the probe fills the settings") { Ui.texts(settings).any { it.startsWith("640 x 360") } }
        assertTrue(Ui.click(settings, "Compress"))
        assertTrue(Ui.click(settings, "Start"))
        waitUntil(settings, 10, "the settings start the job") { shadowOf(settings).peekNextStartedActivity() != null }
        val processingIntent = started(settings)
        @Suppress("DEPRECATION")
        val info = processingIntent.getSerializableExtra(ProcessingScreenActivity.PROCESSING_INFO_KEY) as ProcessingInfo
        assertNotNull(info.getOutputPath())

        val processing = Robolectric.buildActivity(ProcessingScreenActivity::class.java, processingIntent).setup().get()
        waitUntil(processing, 120, "the job finishes") { Ui.texts(processing).any { it.startsWith("Saved ") } }
        val output = File(info.getOutputPath()!!)
        assertTrue(output.length() in 1 until input.length())
        assertTrue(TestVideos.probe(output)!!.startsWith("h264x"))
        assertTrue(Ui.texts(processing).toString(), Ui.texts(processing).any { it.startsWith("Output: ") })
    }
}
