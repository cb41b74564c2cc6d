/*
 * Drives the encoding engine without any screen. It builds the FFmpeg arguments for a
 * ProcessingInfo through ImageSlot, submits them to a Priority2 queue over FFmpegKitUseCase, and
 * waits on a listener that records the outcome. One test compresses a real clip with the medium
 * profile and checks the output's size and ffprobe text. The other feeds bytes that are no video
 * and expects FFmpeg's own error text as the failure.
 */
package compress

import android.app.Application
import app.ffmpeg.command.ArgumentListener
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.model.ProcessingInfo
import engine.JobListener
import engine.Priority2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import slots.ImageSlot
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngineTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Collects the job's callbacks; the latch opens on onFinish, and the tests read the other
     * fields only after it has opened.
     */
    private class Outcome : JobListener {
        val done = CountDownLatch(1)
        var success = false
        var failure: String? = null
        var cancelled = false
        // Starts at -1, so a job that never reports progress fails the > 0 check.
        var lastProgress = -1L
        override fun onFailure(message: String, cancelled: Boolean) { failure = message; this.cancelled = cancelled }
        override fun onProgress(timeMs: Long, totalMs: Long) { lastProgress = timeMs }
        override fun onFinish() = done.countDown()
        override fun onSuccess() { success = true }
    }

    private fun args(info: ProcessingInfo): Array<String> {
        var built: Array<String>? = null
        // The argument array arrives through onLogLines and is caught in built; the !! below fails
        // the test if it never came.
        ImageSlot.commandFor(info).buildArguments(null, object : ArgumentListener {
            override fun onLogLines(arguments: Array<String>) { built = arguments }
        })
        return built!!
    }

    private fun info(input: File, output: File, profile: CompressionProfile) = ProcessingInfo().apply {
        setInputPath(input.absolutePath)
        setOutputPath(output.absolutePath)
        isSafDisabled = true
        compressionProfile = profile
        outputFormat = FileFormat.MP4
        duration = 3000
        audioBitrate = "96"
    }

    @Test
    fun mediumProfileCompressesThroughTheQueue() {
        val input = TestVideos.make(tmp.root, "in.mp4")
        val output = File(tmp.root, "out.mp4")
        val queue = Priority2(FFmpegKitUseCase.getInstance())
        val outcome = Outcome()
        val command = args(info(input, output, CompressionProfile.MEDIUM_FILE))
        // The command must use CRF with libx264 and end with the output path; on failure the
        // message shows the whole command.
        assertTrue(command.joinToString(" "), "-crf" in command && "libx264" in command && command.last() == output.absolutePath)
        queue.submit(command, outcome, 1)
        assertTrue(outcome.done.await(120, TimeUnit.SECONDS))
        assertTrue("failed: ${outcome.failure}", outcome.success)
        assertTrue(outcome.lastProgress > 0)
        // The output must hold at least one byte and be smaller than the input.
        assertTrue(output.length() in 1 until input.length())
        assertTrue(TestVideos.probe(output)!!.startsWith("h264x640x360"))
    }

    @Test
    fun brokenInputFailsWithFfmpegsError() {
        // 4096 copies of one byte form no container FFmpeg can read.
        val input = File(tmp.root, "broken.mp4").apply { writeBytes(ByteArray(4096) { 7 }) }
        val outcome = Outcome()
        Priority2(FFmpegKitUseCase.getInstance()).submit(args(info(input, File(tmp.root, "o.mp4"), CompressionProfile.SMALL_FILE)), outcome, 1)
        assertTrue(outcome.done.await(60, TimeUnit.SECONDS))
        assertNotNull(outcome.failure)
        // The message is compared lowercased, so the case of FFmpeg's wording does not matter.
        assertTrue(outcome.failure!!, outcome.failure!!.lowercase().contains("invalid data found when processing input"))
    }
}
