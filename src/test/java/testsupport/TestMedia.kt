/*
 * Test media made with Debian's ffmpeg: a tone with noise mixed in (audio, or under a test picture as a
 * video), and loudness measures to tell how a tool changed a file.
 */
package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

object TestMedia {
    /**
     * Runs ffmpeg from the PATH with -y so outputs are overwritten; its log, written to stderr, is
     * merged and read fully before waiting so a full pipe cannot stall it, and a nonzero exit
     * fails with that log, which is returned.
     */
    private fun ffmpeg(vararg args: String): String {
        val p = ProcessBuilder(listOf("ffmpeg", "-hide_banner", "-y") + args).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { out }
        return out
    }

    /**
     * Format strings taking the length in seconds: TONE.format(3) lasts 3 s.
     */
    private const val TONE = "sine=frequency=440:duration=%s"
    private const val NOISE = "anoisesrc=color=white:amplitude=0.3:duration=%s"

    /** A 440 Hz tone with white noise mixed in. */
    fun noisyTone(file: File, seconds: Int = 3): File {
        // Mixes the two sources, ending with the shorter, into mono at 48 kHz; the container
        // follows the file's extension.
        ffmpeg("-f", "lavfi", "-i", TONE.format(seconds), "-f", "lavfi", "-i", NOISE.format(seconds),
            "-filter_complex", "amix=inputs=2:duration=shortest", "-ac", "1", "-ar", "48000", file.path)
        return file
    }

    /** A test picture with the noisy tone as its sound. */
    fun noisyVideo(file: File, seconds: Int = 3): File {
        // Input 0 is the picture, 1 the tone and 2 the noise; their mix becomes the audio track.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=$seconds", "-f", "lavfi", "-i", TONE.format(seconds),
            "-f", "lavfi", "-i", NOISE.format(seconds), "-filter_complex", "[1:a][2:a]amix=inputs=2:duration=shortest[a]",
            "-map", "0:v", "-map", "[a]", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.path)
        return file
    }

    /** Mean loudness of the file's audio, in dB. */
    fun meanVolumeDb(file: File): Double =
        Regex("mean_volume: (-?[0-9.]+) dB").find(ffmpeg("-i", file.path, "-af", "volumedetect", "-f", "null", "-"))!!
            .groupValues[1].toDouble()

    /** Mean loudness above 4 kHz, where the tone has nothing and only noise is, in dB. */
    fun noiseVolumeDb(file: File): Double =
        Regex("mean_volume: (-?[0-9.]+) dB").find(ffmpeg("-i", file.path, "-af", "highpass=f=4000,volumedetect", "-f", "null", "-"))!!
            .groupValues[1].toDouble()

    /** Whether the file has a video stream. */
    fun hasVideo(file: File): Boolean = ffmpeg("-i", file.path, "-f", "null", "-").contains("Video:")

    /** Runs the main looper while background work goes on, until done() or the time is up. */
    fun waitUntil(ms: Long, done: () -> Boolean): Boolean {
        // Each round advances the looper clock 20 ms, then sleeps 20 ms of real time so other
        // threads progress; done() is checked once more after the deadline.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** A video of the given seconds (320x240 test pattern with a tone). */
    fun video(dir: File, name: String = "clip.mp4", seconds: Int = 2): File {
        val out = File(dir, name)
        // Unlike the helpers above, ffmpeg is called by a fixed path, only errors are logged, and
        // the file must also exist afterwards.
        val p = ProcessBuilder(
            "/usr/bin/ffmpeg", "-y", "-hide_banner", "-loglevel", "error",
            "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=$seconds",
            "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds",
            "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
            out.absolutePath
        ).redirectErrorStream(true).start()
        val log = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0 && out.exists()) { "ffmpeg failed: $log" }
        return out
    }
}
