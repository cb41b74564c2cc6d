// Stand-in for the editor's native exporter (JNI in the original, not served by any registry).
// The engine holds the project config set by the editor (outputConfigJson, a VisualConfigModel in
// JSON); export() hands the work to Debian's ffmpeg (/usr/bin/ffmpeg): each file of the timeline
// is cut to its start/end, sped up or slowed down, flipped and its volume set, the files are
// joined, and the result is scaled to the canvas size when one is set.
package processing

import com.draranor.editor.data.models.VisualConfigModel
import fileconfig.FileConfigModel
import jsonutil.JsonProvider
import java.io.File
import java.util.concurrent.TimeUnit

class ExportProcessor {
    @Volatile
    var process: Process? = null

    /** Runs the export into outputPath; returns ffmpeg's exit code (0 = success, -1 = no input). */
    fun export(outputPath: String, onProgress: (Int) -> Unit): Int {
        val json = outputConfigJson ?: return -1
        val config = JsonProvider.getJson().decodeFromString(VisualConfigModel.serializer(), json)
        val files = config.getFileConfigList().filter { File(it.getSourcePath()).exists() }
        if (files.isEmpty()) return -1
        File(outputPath).parentFile?.mkdirs()
        val totalMs = files.sumOf { (segmentMs(it) / it.getSpeed().coerceAtLeast(0.1f)).toLong() }.coerceAtLeast(1L)
        val withAudio = files.all { hasAudio(it.getSourcePath()) }

        val cmd = arrayListOf(FFMPEG, "-y", "-hide_banner", "-nostats", "-progress", "pipe:1")
        val filters = StringBuilder()
        files.forEachIndexed { i, f ->
            if (f.getStartTime() > 0) cmd += listOf("-ss", ms(f.getStartTime()))
            if (f.getEndTime() > f.getStartTime()) cmd += listOf("-to", ms(f.getEndTime()))
            cmd += listOf("-i", f.getSourcePath())
            val speed = f.getSpeed().coerceIn(0.5f, 2f)
            val flip = f.getFlipModel()
            filters.append("[$i:v]setpts=PTS/$speed")
            if (flip.horizontal) filters.append(",hflip")
            if (flip.vertical) filters.append(",vflip")
            if (config.getCanvasWidth() > 0 && config.getCanvasHeight() > 0) {
                filters.append(",scale=${even(config.getCanvasWidth())}:${even(config.getCanvasHeight())}")
            } else {
                filters.append(",scale=trunc(iw/2)*2:trunc(ih/2)*2")
            }
            filters.append(",setsar=1[v$i];")
            if (withAudio) filters.append("[$i:a]atempo=$speed,volume=${f.getVolumeModel().volume}[a$i];")
        }
        files.indices.forEach { i -> filters.append("[v$i]"); if (withAudio) filters.append("[a$i]") }
        filters.append("concat=n=${files.size}:v=1:a=${if (withAudio) 1 else 0}[vout]")
        if (withAudio) filters.append("[aout]")
        cmd += listOf("-filter_complex", filters.toString(), "-map", "[vout]")
        if (withAudio) cmd += listOf("-map", "[aout]", "-c:a", "aac")
        cmd += listOf("-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p", outputPath)

        val p = ProcessBuilder(cmd).redirectErrorStream(true).start()
        process = p
        p.inputStream.bufferedReader().forEachLine { line ->
            if (line.startsWith("out_time_us=")) {
                val us = line.substringAfter('=').toLongOrNull() ?: return@forEachLine
                onProgress(((us / 1000) * 100 / totalMs).toInt().coerceIn(0, 100))
            }
        }
        val code = p.waitFor()
        process = null
        if (code == 0) onProgress(100)
        return code
    }

    /** Stops a running export; ffmpeg then exits with a non-zero code. */
    fun cancel() {
        process?.destroy()
    }

    private fun segmentMs(f: FileConfigModel): Long {
        val end = if (f.getEndTime() > f.getStartTime()) f.getEndTime() else probeDurationMs(f.getSourcePath())
        return (end - f.getStartTime()).coerceAtLeast(0L)
    }

    private fun ms(value: Long) = String.format(java.util.Locale.US, "%.3f", value / 1000.0)

    private fun even(v: Int) = v - v % 2

    companion object {
        const val FFMPEG = "/usr/bin/ffmpeg"
        const val FFPROBE = "/usr/bin/ffprobe"

        /** The project config the editor handed to the engine for export (JSON). */
        @Volatile
        var outputConfigJson: String? = null

        /** Duration of a media file in milliseconds, 0 when ffprobe can't read it. */
        fun probeDurationMs(path: String): Long = probe(path, "format=duration")
            .toDoubleOrNull()?.let { (it * 1000).toLong() } ?: 0L

        fun hasAudio(path: String): Boolean =
            probe(path, "stream=codec_type", "-select_streams", "a").contains("audio")

        private fun probe(path: String, entries: String, vararg extra: String): String = try {
            val p = ProcessBuilder(listOf(FFPROBE, "-v", "error") + extra + listOf("-show_entries", entries,
                "-of", "default=noprint_wrappers=1:nokey=1", path)).redirectErrorStream(true).start()
            val out = p.inputStream.bufferedReader().readText().trim()
            p.waitFor(30, TimeUnit.SECONDS)
            out
        } catch (e: Exception) {
            ""
        }
    }
}
