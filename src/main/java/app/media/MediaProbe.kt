/*
 * Runs a blocking ffmpeg probe of one video and turns the engine's listing into a
 * MediaProbeResult. It picks an input ffmpeg can read and starts the listing through
 * FFmpegKitUseCase. It waits on a latch that onFinish releases, then passes the captured text to
 * ProbeRunnable, which fills the ProbeHandler's mediaInfo. The probe gives up and returns null at
 * each step that yields nothing usable.
 */
package app.media

import android.content.Context
import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import app.media.probe.ProbeHandler
import app.media.probe.ProbeRunnable
import conversion.ConversionCallback
import com.valronia.video_compressor.model.MediaProbeResult
import com.valronia.video_compressor.model.VideoFile
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Probes a video with the engine's "-i" listing; the listing is read by the probe's own parser
 * (ProbeHandler / ProbeRunnable, the one the settings screen's probe uses), here on the calling
 * thread.
 */
object MediaProbe {
    /** Blocks up to 30 s (call it off the main thread); null when the engine gave no stream listing. */
    fun probe(context: Context, file: VideoFile): MediaProbeResult? {
        val uri = file.uri
        // Content Uris use the SAF read parameter. Otherwise the file's path comes first, then a
        // file Uri's path, then the Uri text. With neither a path nor a Uri, the probe returns
        // null.
        val input = if (uri != null && uri.scheme == "content") {
            FFmpegKitConfig.getSafParameterForRead(context, uri)
        } else {
            file.path ?: uri?.let { if (it.scheme == "file") it.path else it.toString() } ?: return null
        }
        val useCase = FFmpegKitUseCase.getInstance()
        // The listener is never waiting (pending stays false), so the parser's main-thread post
        // delivers nothing; the result is read from the handler once the parser has run.
        val handler = ProbeHandler(useCase, ConversionCallback())
        // The name and byte size go into the output-path and start-time fields, the same mapping
        // MediaInfoExtractor uses.
        handler.inputPath = input
        handler.outputPath = file.name
        handler.startTimeMs = file.size
        // Written on the engine's callback thread and read after the latch. It stays null if
        // neither callback ran.
        var output: String? = null
        val done = CountDownLatch(1)
        useCase.execute(ProbeHandler.buildArguments(handler), object : ExecuteBinaryResponseHandler() {
            // With no output file ffmpeg ends in failure after printing the listing.
            override fun onSuccess(message: String) { output = message }
            override fun onFailure(message: String) { output = message }
            override fun onFinish() { done.countDown() }
        })
        // The wait's result is ignored. After a 30 s timeout, whatever output has arrived,
        // possibly null, is still used.
        done.await(30, TimeUnit.SECONDS)
        // Text without a "Stream #" line counts as no listing, so empty or error-only output
        // returns null.
        val raw = output?.takeIf { it.contains("Stream #") } ?: return null
        // Run directly on this thread rather than posted, so mediaInfo is filled before the next
        // line reads it.
        ProbeRunnable(handler, raw, 0).run()
        val info = handler.mediaInfo?.buildInfo() ?: return null
        // Audio presence gates the audio bitrate: a file with no audio streams reports 0.0 instead
        // of the parsed value.
        val hasAudio = info.audioStreams().isNotEmpty()
        return MediaProbeResult(
            hasAudio = hasAudio,
            durationMs = info.durationMs,
            width = info.width,
            height = info.height,
            frameRate = info.frameRateFps.toDouble(),
            bitrateKbps = info.videoBitrate,
            audioCodec = info.audioCodec(),
            audioBitrateKbps = if (hasAudio) info.audioBitrate.toDouble() else 0.0,
            rawOutput = raw,
        )
    }
}
