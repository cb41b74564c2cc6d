/*
 * Holds two percents, both starting at 100. The cached bitrate is recomputed in init and in each
 * setter, so it always matches the current percents. Widths and heights are derived on request
 * from the probed size. The source bitrate comes from the probe, else from file size and duration,
 * else is taken as 1000.
 */
package app.tasks.dispatch

import app.media.probe.MediaStreamInfo

/**
 * The standard (lossy) profile's output size and video bitrate as percents of the source's. Sizes
 * are kept even, as yuv420 encoders need.
 */
class ResolutionScaler(private val mediaInfo: MediaStreamInfo, private val durationMs: Long) {
    private var resolutionPercent = 100
    private var bitratePercent = 100

    /** The output video bitrate in kbps. */
    var bitrate: Int = 0
        private set

    init {
        updateBitrate()
    }

    fun setResolutionPercent(percent: Int) {
        // Percents outside 1 to 100 are clamped, so 0 becomes 1 and 150 becomes 100.
        resolutionPercent = percent.coerceIn(1, 100)
        updateBitrate()
    }

    fun setBitratePercent(percent: Int) {
        bitratePercent = percent.coerceIn(1, 100)
        updateBitrate()
    }

    /**
     * The infix and binds after the arithmetic, so the division happens first. For example, 1920
     * at 33% gives 633, which rounds down to 632; results below 2 are raised to 2.
     */
    fun getWidth(): Int = maxOf(2, mediaInfo.width * resolutionPercent / 100 and 1.inv())

    fun getHeight(): Int = maxOf(2, mediaInfo.height * resolutionPercent / 100 and 1.inv())

    /** The output width, height and bitrate at another percent: the bounds of the resolution and bitrate prompts. */
    fun widthAt(percent: Int): Int = maxOf(2, mediaInfo.width * percent / 100 and 1.inv())

    fun heightAt(percent: Int): Int = maxOf(2, mediaInfo.height * percent / 100 and 1.inv())

    /**
     * Unlike bitrate this ignores the area factor, so 4000 kbps at 50% gives 2000.
     */
    fun bitrateAt(percent: Int): Int = maxOf(1, sourceBitrate() * percent / 100)

    /** The output's share of the source's video bitrate, e.g. 0.4 for 40%. */
    val sizeRatio: Double get() = bitrate.toDouble() / sourceBitrate()

    /** The source's video bitrate in kbps: probed, or worked out from its size and duration. */
    fun sourceBitrate(): Int {
        if (mediaInfo.videoBitrate > 0) return mediaInfo.videoBitrate
        if (mediaInfo.fileSize > 0 && durationMs > 0) {
            // Bits per millisecond equal kbps, so 10000000 bytes over 20000 ms gives 4000 kbps
            // before audio is removed.
            val total = (mediaInfo.fileSize * 8 / durationMs).toInt()
            // Audio is subtracted only when positive, and the result never drops below 1.
            return maxOf(1, total - maxOf(mediaInfo.audioBitrate, 0))
        }
        return 1000
    }

    private fun updateBitrate() {
        // The bitrate follows the pixel count as well as the chosen percent.
        val area = resolutionPercent * resolutionPercent / 100.0 / 100.0
        // Area grows as the square of the percent, so 50% resolution keeps 0.25 of the pixels.
        // 4000 kbps at 50% resolution and an 80% bitrate therefore gives 800.
        bitrate = maxOf(1, (sourceBitrate() * area * bitratePercent / 100.0).toInt())
    }
}
