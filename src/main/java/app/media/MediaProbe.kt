package app.media

import android.content.Context
import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.valronia.video_compressor.model.MediaProbeResult
import com.valronia.video_compressor.model.VideoFile
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Probes a video with the engine's "-i" listing and reads its duration, size, rates and audio from it. */
object MediaProbe {
    private val DURATION = Regex("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)")
    private val BITRATE = Regex("Duration:[^\\n]*bitrate: (\\d+) kb/s")
    private val VIDEO = Regex("Stream #\\d+:\\d+[^\\n]*: Video: ([^\\n]*)")
    private val SIZE = Regex("(?:^|[ ,])(\\d{2,5})x(\\d{2,5})(?:[ ,]|$)")
    private val FPS = Regex("(\\d+(?:\\.\\d+)?) (?:fps|tbr)")
    private val AUDIO = Regex("Stream #\\d+:\\d+[^\\n]*: Audio: ([A-Za-z0-9_]+)([^\\n]*)")
    private val KBPS = Regex("(\\d+(?:\\.\\d+)?) kb/s")

    /** Blocks up to 30 s (call it off the main thread); null when the engine gave no stream listing. */
    fun probe(context: Context, file: VideoFile): MediaProbeResult? {
        val uri = file.uri
        val input = if (uri != null && uri.scheme == "content") {
            FFmpegKitConfig.getSafParameterForRead(context, uri)
        } else {
            file.path ?: uri?.let { if (it.scheme == "file") it.path else it.toString() } ?: return null
        }
        var output: String? = null
        val done = CountDownLatch(1)
        FFmpegKitUseCase.getInstance().execute(arrayOf("-hide_banner", "-i", input), object : ExecuteBinaryResponseHandler() {
            // With no output file ffmpeg ends in failure after printing the listing.
            override fun onSuccess(message: String) { output = message }
            override fun onFailure(message: String) { output = message }
            override fun onFinish() { done.countDown() }
        })
        done.await(30, TimeUnit.SECONDS)
        val raw = output?.takeIf { it.contains("Stream #") } ?: return null
        val duration = DURATION.find(raw)?.destructured?.let { (h, m, s) ->
            ((h.toLong() * 3600 + m.toLong() * 60 + s.toDouble()) * 1000).toLong()
        } ?: 0L
        val video = VIDEO.find(raw)?.groupValues?.get(1) ?: ""
        val size = SIZE.find(video)
        val audio = AUDIO.find(raw)
        return MediaProbeResult(
            hasAudio = audio != null,
            durationMs = duration,
            width = size?.groupValues?.get(1)?.toInt() ?: 0,
            height = size?.groupValues?.get(2)?.toInt() ?: 0,
            frameRate = FPS.find(video)?.groupValues?.get(1)?.toDouble() ?: 0.0,
            bitrateKbps = KBPS.find(video)?.groupValues?.get(1)?.toDouble()?.toInt()
                ?: BITRATE.find(raw)?.groupValues?.get(1)?.toInt() ?: 0,
            audioCodec = audio?.groupValues?.get(1),
            audioBitrateKbps = audio?.let { KBPS.find(it.groupValues[2])?.groupValues?.get(1)?.toDouble() } ?: 0.0,
            rawOutput = raw,
        )
    }
}
