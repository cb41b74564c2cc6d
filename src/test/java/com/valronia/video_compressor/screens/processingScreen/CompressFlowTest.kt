package com.valronia.video_compressor.screens.processingScreen

import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class CompressFlowTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun pickCompressAndSeeTheResult() {
        val input = TestVideos.make(tmp.root, "holiday.mp4")
        val processingIntent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input)
        val info = CompressFlow.info(processingIntent)
        assertNotNull(info.getOutputPath())

        val processing = CompressFlow.saved(processingIntent)
        val output = File(info.getOutputPath()!!)
        assertTrue(output.length() in 1 until input.length())
        assertTrue(TestVideos.probe(output)!!.startsWith("h264x"))
        assertTrue(Ui.texts(processing).toString(), Ui.texts(processing).any { it.startsWith("Output: ") })
        assertTrue("Stop" !in Ui.texts(processing))
    }
}
