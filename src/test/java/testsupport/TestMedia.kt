package testsupport

import java.io.File

/** Small media files made with Debian's ffmpeg for the tests. */
object TestMedia {
    /** A video of the given seconds (320x240 test pattern with a tone). */
    fun video(dir: File, name: String = "clip.mp4", seconds: Int = 2): File {
        val out = File(dir, name)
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
