/*
 * Static factories wrap a possibly null ProcessingInfo in a new ConversionJob and hang it on a new
 * FfmpegCommandBuilder; create is an alias of commandFor. prepareRetry resets a job in place.
 */
package slots

import app.ffmpeg.command.ConversionJob
import app.ffmpeg.command.FfmpegCommandBuilder
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.processorFactory.ProcessStatus

/** Makes the ffmpeg command builder of a job. */
class ImageSlot {
    companion object {
        @JvmStatic
        fun commandFor(info: ProcessingInfo?): FfmpegCommandBuilder {
            val job = ConversionJob()
            job.info = info
            val builder = FfmpegCommandBuilder()
            builder.task = job
            return builder
        }

        /** Puts an interrupted job back in the queue for one more run. */
        @JvmStatic
        fun prepareRetry(info: ProcessingInfo) {
            // The retry count rises, and the old message and error are cleared, so the requeued
            // job shows no stale failure.
            info.retryCount++
            info.status = ProcessStatus.IN_QUEUE
            info.statusMessage = null
            info.errorDetail = null
        }

        @JvmStatic
        fun create(info: ProcessingInfo?): FfmpegCommandBuilder = commandFor(info)
    }
}
