/*
 * Probes a file through the shared ffmpeg use case and blocks until onInfoReady or cancel releases
 * it. extract arms a latch and the pending flag, then starts the probe with a ProbeHandler that
 * reports back to this callback. It returns whatever onInfoReady stored. The latch and result are
 * single fields, so only one probe per instance can be waited on at a time.
 */
package app.media.extract

import app.media.probe.MediaStreamInfo
import app.media.probe.ProbeHandler
import app.media.streams.ProbeRequest
import app.util.ResultUtils
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import conversion.ConversionCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Probes one file at a time with ffmpeg (the engine's "-i" listing, parsed by the probe classes)
 * and waits for the result, which arrives on the main thread.
 */
class MediaInfoExtractor(private val useCase: FFmpegKitUseCase?) : ConversionCallback() {

    /** Told about each probed file. */
    @JvmField
    var listener: ((MediaStreamInfo) -> Unit)? = null

    /**
     * Volatile because extract waits on one thread while onInfoReady and cancel run on others.
     */
    @Volatile
    private var waiting: CountDownLatch? = null

    @Volatile
    private var result: MediaStreamInfo? = null

    /** The probed info, or null when the probe gave none or was cancelled. Call off the main thread. */
    fun extract(request: ProbeRequest): MediaStreamInfo? {
        val engine = useCase ?: return null
        val handler = ProbeHandler(engine, this)
        handler.inputPath = ResultUtils.outputName(request.uri, null)
        handler.outputPath = request.name
        handler.startTimeMs = request.size
        val latch = CountDownLatch(1)
        // The old result is cleared and the latch published before execute, so even a fast
        // callback finds them.
        result = null
        waiting = latch
        pending = true
        engine.execute(ProbeHandler.buildArguments(handler), handler)
        // Waits at most 120 s. On a timeout or a cancel, the result stays null unless info had
        // already arrived.
        latch.await(120, TimeUnit.SECONDS)
        waiting = null
        return result
    }

    /**
     * Stores the info and runs the listener before releasing the latch, so extract sees the result
     * when await returns.
     */
    override fun onInfoReady(info: MediaStreamInfo) {
        result = info
        listener?.invoke(info)
        waiting?.countDown()
    }

    /** Gives up on the probe in flight. */
    fun cancel() {
        // Releases a waiting extract early. Its result is null unless info had already come in.
        pending = false
        waiting?.countDown()
    }
}
