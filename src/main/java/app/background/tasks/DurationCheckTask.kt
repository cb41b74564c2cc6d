/*
 * Decides whether an engine run finished with a complete video, then posts the answer to the main
 * thread as a ProbeResultTask. A result is complete only when the message contains "muxing
 * overhead" in any letter case, matches none of FilterConfig.overheadFilters, and the file at path
 * holds a video track whose measured length reaches about 90% of expectedMs. Any other outcome,
 * including a null message or any extractor error, gives false.
 */
package app.background.tasks

import android.media.MediaExtractor
import app.tasks.dispatch.FilterConfig
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.services.FFService
import java.util.Locale
import kotlin.math.max

class DurationCheckTask(
    val service: FFService,
    val message: String?,
    val path: String,
    val expectedMs: Long,
    val info: ProcessingInfo,
    val label: String?,
) : Runnable {
    override fun run() {
        val ignoredSet = FilterConfig.ignoredSet
        val line = message
        val logLabel = label
        val complete: Boolean = run {
            // A null message means the run is not complete.
            line ?: return@run false
            // Lowercasing with Locale.US keeps the match independent of the device language.
            val lower = line.lowercase(Locale.US)
            if (!lower.contains("muxing overhead")) {
                return@run false
            }
            if (FilterConfig.overheadFilters.any { lower.contains(it) }) {
                return@run false
            }
            val videoPath = path
            val expected = expectedMs
            val extractor = MediaExtractor()
            var durationUs = -1L
            try {
                extractor.setDataSource(videoPath)
                val trackCount = extractor.trackCount
                var videoTrack: Int? = null
                var i = 0
                // Picks the first track whose MIME type starts with "video/"; with no such track,
                // durationUs stays -1 and the result is false.
                while (i < trackCount) {
                    val mime = extractor.getTrackFormat(i).getString("mime")
                    if (mime != null && mime.startsWith("video/")) {
                        videoTrack = i
                        break
                    }
                    i++
                }
                val trackIndex = videoTrack
                if (trackIndex != null) {
                    val format = extractor.getTrackFormat(trackIndex)
                    if (format.containsKey("durationUs")) {
                        extractor.selectTrack(trackIndex)
                        // The first sample time of the track is the base, so the measured length
                        // does not count any initial offset.
                        val sampleTime = extractor.sampleTime
                        if (sampleTime >= 0) {
                            // Seeks to the base plus the declared duration; mode 0 is
                            // SEEK_TO_PREVIOUS_SYNC, which lands on the last sync frame at or
                            // before that point.
                            extractor.seekTo(sampleTime + format.getLong("durationUs"), 0)
                            if (extractor.sampleTime >= 0) {
                                var lastSample = sampleTime
                                // Walks the remaining samples and keeps the largest timestamp,
                                // since sample times need not rise in order.
                                while (true) {
                                    lastSample = max(lastSample, extractor.sampleTime)
                                    if (!extractor.advance()) break
                                }
                                // The comparison that follows uses microseconds with a 0.1 s
                                // allowance. For example, expectedMs 10000 gives a threshold of
                                // 9,000,000, and a measured 8,950,000 plus 100,000 equals
                                // 9,050,000, which passes.
                                durationUs = lastSample - sampleTime
                            }
                        }
                    }
                }
                (expected) > 0 && durationUs > 0 && durationUs + 100000L >= expected * 1000 * 0.9
            } catch (_: Exception) {
                // Any failure to open or read the file makes the run count as incomplete.
                false
            } finally {
                // The extractor is released on every path, including errors.
                extractor.release()
            }
        }
        // The result, message and label are handed to the main thread.
        service.mainHandler.post(ProbeResultTask(service, info, line, logLabel, complete))
    }
}
