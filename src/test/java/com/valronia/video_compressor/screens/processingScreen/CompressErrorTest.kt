/*
 * Checks that a compression whose input cannot be decoded ends in a failure after its retries. The
 * processing intent is built from a valid generated video first. Only then is the file overwritten
 * with 8192 bytes of the value 7, so the job starts on a file it can no longer read.
 */
package com.valronia.video_compressor.screens.processingScreen

import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ServiceHost
import testsupport.Ui

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class CompressErrorTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun brokenInputFailsAfterTheRetries() {
        val input = TestVideos.make(tmp.root, "broken.mp4")
        // The intent is built while the file is still a real video, so the setup steps that read
        // the file succeed.
        val processingIntent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input)
        // The input is corrupted only after setup, so the failure happens inside the running job.
        input.writeBytes(ByteArray(8192) { 7 })
        val processing = CompressFlow.processing(processingIntent)
        // Allows up to 60 seconds for the failure text, because every retry runs before it
        // appears.
        CompressFlow.waitUntil(processing, 60, "the job fails") { Ui.texts(processing).any { it.startsWith("Compression failed") } }
        // The remote config default allows two retries, each with ffmpeg's error-tolerant input flags.
        assertEquals(2, processing.presenter.service!!.processingInfo!!.retryCount())
    }
}
