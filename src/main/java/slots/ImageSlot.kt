package slots

import app.ffmpeg.command.ConversionJob
import app.ffmpeg.command.FfmpegCommandBuilder
import com.valronia.video_compressor.model.ProcessingInfo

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

        @JvmStatic
        fun create(info: ProcessingInfo?): FfmpegCommandBuilder = commandFor(info)
    }
}
