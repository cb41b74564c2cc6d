/*
 * Holds one job's ProcessingInfo in a public field and derives each ffmpeg setting from it on
 * every call, falling back to a default whenever the info or a field is null: MP4, x264, medium
 * profile, stereo, pass 1. Nothing is cached, so a change to info shows in the next call.
 */
package app.ffmpeg.command

import com.valronia.video_compressor.constants.AudioChannel
import com.valronia.video_compressor.constants.Codec
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.model.ProcessingInfo
import java.io.File

/** Reads the encoder settings of one job out of its [ProcessingInfo], in the terms ffmpeg takes them. */
class ConversionJob {

    /**
     * Null until set by the caller; every method below handles a null info.
     */
    @JvmField
    var info: ProcessingInfo? = null

    /** The trim start mark is past the beginning. */
    fun hasStart(): Boolean = (info?.startValue ?: 0f) > 0f

    /** The trim end mark is before the end. */
    fun hasEnd(): Boolean = (info?.endValue ?: 100f) < 100f

    /**
     * A null info counts as audio kept.
     */
    fun noAudio(): Boolean = info?.audioDisabled ?: false

    /** The subtitle codec the output container takes, when subtitles are kept. */
    fun subtitleCodec(): String? {
        val current = info ?: return null
        // Null also when no subtitle track is selected or the container is not one listed below.
        if (current.subtitlesDisabled || current.subtitleTracks.none { it.selected }) return null
        return when (current.outputFormat) {
            FileFormat.MP4, FileFormat.MOV, FileFormat.M4V, FileFormat.GP3 -> "mov_text"
            FileFormat.MKV -> "srt"
            else -> null
        }
    }

    /**
     * Always empty, so no custom filter is added.
     */
    fun customVideoFilter(): String = ""

    /** Copying the source audio works only where the container takes the source's codec. */
    fun allowAudioCopy(): Boolean = when (info?.outputFormat) {
        // These containers return false; a null info or format falls to the else branch and allows
        // copying.
        FileFormat.WEBM, FileFormat.WMV, FileFormat.FLV, FileFormat.GP3, FileFormat.VOB, FileFormat.MPEG, FileFormat.MPG -> false
        else -> true
    }

    /**
     * Any value that is not an AudioChannel, including null, gives stereo's text.
     */
    fun audioChannels(): String = (info?.audioChannel as? AudioChannel)?.toString() ?: AudioChannel.STEREO.toString()

    /** The ffmpeg encoder of the chosen codec. */
    fun videoCodec(): String = (info?.videoCodec ?: Codec.X264).encoder

    fun compressionProfile(): CompressionProfile = info?.compressionProfile ?: CompressionProfile.MEDIUM_FILE

    /**
     * The constant rate factor of the profile for the codec (x265 needs a higher number for the same
     * quality). "0" means the profile is driven by a bitrate instead.
     */
    fun crf(codec: String?): String {
        // A codec passed in overrides the job's own; the x265 check compares encoder strings.
        val x265 = (codec ?: videoCodec()) == Codec.X265.encoder
        // E.g. MEDIUM_FILE gives 28, or "32" under x265; CUSTOM without a custom value gives 23,
        // or 27 under x265.
        val value = when (compressionProfile()) {
            CompressionProfile.SMALL_FILE -> 32
            CompressionProfile.SMALL_HIGH_QUALITY_FILE -> 28
            CompressionProfile.MEDIUM_FILE -> 28
            CompressionProfile.MEDIUM_HIGH_QUALITY_FILE -> 24
            CompressionProfile.LARGE_FILE -> 24
            CompressionProfile.HIGH_QUALITY_FILE -> 20
            CompressionProfile.CUSTOM, CompressionProfile.CUSTOM_RESOLUTION -> info?.customCrf ?: 23
            else -> return "0"
        }
        return (if (x265) value + 4 else value).toString()
    }

    /** The pass of a two-pass job, "1" when none is set. */
    fun passNumber(): String = info?.twoPass?.pass ?: "1"

    fun formatName(): String = (info?.outputFormat ?: FileFormat.MP4).formatName

    fun preset(): String? = info?.preset?.preset

    /** How the output is opened for writing. */
    fun safWriteMode(): String = "w"

    /** Filters can be dropped and the job run again, unless it only copies streams. */
    fun isRetryable(): Boolean = info != null && !info!!.isCopyMode

    /** Expected output size in bytes: the bitrates over the duration, or the input size. */
    fun estimateSize(): Long {
        // -1 means no estimate: no info, or no size and no input path.
        val current = info ?: return -1
        val seconds = current.getProcessDuration() / 1000
        // A missing or non-numeric audio bitrate counts as 128.
        val audioKbps = current.audioBitrate?.toIntOrNull() ?: 128
        // Bitrates are taken as kbps; e.g. 2000 video and 128 audio over 60 s give 2128 × 1000 / 8
        // × 60 = 15960000 bytes.
        if (current.videoBitrate > 0 && seconds > 0) return (current.videoBitrate + audioKbps) * 1000L / 8 * seconds
        val input = current.inputPath
        // A stored file size is preferred; otherwise the file on disk is measured, and File.length
        // gives 0 for a missing file.
        return if (current.fileSize > 0) current.fileSize else if (input != null) File(input).length() else -1
    }

    companion object {
        @JvmStatic
        fun threadCount(): Int = Runtime.getRuntime().availableProcessors().coerceIn(1, 8)
    }
}
