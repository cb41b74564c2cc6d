/*
 * Makes test clips by running the system ffmpeg on lavfi sources, and reads clips back with
 * ffprobe. Both tools run as child processes from fixed /usr/bin paths.
 */
package compress

import java.io.File
import java.util.concurrent.TimeUnit

/** Test videos made with ffmpeg's test sources. */
object TestVideos {
    /** [noise]: random pixels, which an encoder can't shrink much (for size targets). */
    fun make(dir: File, name: String, seconds: Int = 3, size: String = "640x360", audio: Boolean = true, noise: Boolean = false): File {
        val out = File(dir, name)
        // geq draws each pixel's luma from random(1) with neutral chroma, producing noise; testsrc
        // draws a pattern that compresses well.
        val video = if (noise) "nullsrc=s=$size:r=30,geq=lum='random(1)*255':cb=128:cr=128" else "testsrc=size=$size:rate=30"
        val cmd = mutableListOf("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", video)
        if (audio) cmd += listOf("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100")
        // -qp 0 makes the h264 stream lossless, which keeps the input large. -t cuts the endless
        // lavfi sources to the requested number of seconds.
        cmd += listOf("-t", "$seconds", "-c:v", "libx264", "-preset", "ultrafast", "-qp", "0", "-pix_fmt", "yuv420p")
        if (audio) cmd += listOf("-c:a", "aac", "-b:a", "192k")
        cmd += out.absolutePath
        val p = ProcessBuilder(cmd).redirectErrorStream(true).start()
        // On a timeout or a nonzero exit, the failure message is ffmpeg's stdout and stderr merged
        // together.
        check(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0) { p.inputStream.bufferedReader().readText() }
        return out
    }

    /** ffprobe's view of a file: "codec width height duration", or null when it cannot read it. */
    fun probe(file: File): String? {
        val p = ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
            "stream=codec_name,width,height:format=duration", "-of", "csv=p=0:s=x", file.absolutePath).start()
        val out = p.inputStream.bufferedReader().readText().trim()
        // Newlines are joined with spaces, so the video stream's line and the format's duration
        // line form one string, for example h264x320x180 2.000000.
        return if (p.waitFor() == 0 && out.isNotEmpty()) out.replace("\n", " ") else null
    }
}
