/*
 * updateBitrate clamps the slider value and replaces state with a copy. In single mode with a
 * scaler present, it also moves the scaler's bitrate percent and shows the scaler's recomputed
 * kbps. estimateSizeMb reads that same scaler, so the estimate follows the last slider move.
 */
package app.tasks.dispatch

import app.compressor.StandardSettingsState
import app.media.probe.MediaStreamInfo
import com.valronia.video_compressor.constants.CompressionProfile

/** The standard profile: resolution and quality sliders, and the output size they lead to. */
class BitrateEstimator {

    @JvmField
    var mediaInfo: MediaStreamInfo? = null

    @JvmField
    var scaler: ResolutionScaler? = null

    @JvmField
    var state = StandardSettingsState()

    val profile: CompressionProfile get() = CompressionProfile.LOSSY_COMPRESSION

    /** Moves the quality slider (5-100%); batch mode shows the percent, single mode the bitrate. */
    fun updateBitrate(raw: Float, batch: Boolean): StandardSettingsState {
        // Values outside 5 to 100 are clamped; for example, 2.5 becomes 5.
        val progress = raw.coerceIn(5f, 100f)
        val current = scaler
        state = if (batch || current == null) {
            // Without a scaler only the percent can be shown, so this label path is used even in
            // single mode.
            state.copy(bitrateProgress = progress, currentLossyBitrateString = "${progress.toInt()}%", customBitrate = 0)
        } else {
            current.setBitratePercent(progress.toInt())
            // current.bitrate already includes the resolution's area factor. At 50% resolution and
            // an 80% slider, for example, the label shows 20% of the source bitrate.
            state.copy(bitrateProgress = progress, currentLossyBitrateString = "${current.bitrate} Kbps", customBitrate = 0)
        }
        return state
    }

    /** The expected output size in MB, from the video and audio bitrates over the duration; null without a probed file. */
    fun estimateSizeMb(): Double? {
        val info = mediaInfo ?: return null
        val current = scaler ?: return null
        val seconds = info.durationMs / 1000.0
        if (seconds <= 0) return null
        val audioKbps = if (info.audioBitrate > 0) info.audioBitrate else 0
        // kbps times seconds gives kilobits, dividing by 8 gives kilobytes, and dividing by 1024
        // gives MB. For example, 1128 kbps for 60 s gives about 8.26 MB.
        return (current.bitrate + audioKbps) * seconds / 8.0 / 1024.0
    }
}
