/*
 * Holds the mutable output choices of one compression job next to the menu lists they are picked
 * from, and works out the container the output is actually written in.
 */
package app.compressor

import app.compression.presets.CompressionProfileOptions
import app.tasks.dispatch.CompressionFormats
import com.valronia.video_compressor.constants.Codec
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.constants.Preset
import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item

/** The output container, codec and encoder speed of a job, and the menus they are picked from. */
class CompressionOutputSettings(@JvmField val gatekeeper: CompressionProfileOptions) {

    @JvmField
    val formats = CompressionFormats(0)

    /** The source's container; the "Original" output format stands for it. */
    @JvmField
    var sourceFormat: FileFormat = FileFormat.MP4

    @JvmField
    var outputFormat: FileFormat = FileFormat.ORIGINAL

    @JvmField
    var codec: Codec = Codec.X264

    @JvmField
    var preset: Preset = Preset.NORMAL

    @JvmField
    var codecItems: List<Item> = emptyList()

    @JvmField
    var formatItems: List<Item> = emptyList()

    /** Normal speed is free; the faster presets are premium. */
    val speedOptions: List<SpeedOption> = listOf(
        SpeedOption("Normal", Preset.NORMAL.preset, false),
        SpeedOption("Fast", Preset.FAST.preset, true),
        SpeedOption("Very fast", Preset.VERYFAST.preset, true),
        SpeedOption("Ultra fast", Preset.ULTRAFAST.preset, true),
    )

    /**
     * The container the output is written in: the chosen one, or for "Original" the input's own
     * when the compressor can write it, else MP4.
     */
    fun resolveOutputFormat(input: String?, fallback: FileFormat?): FileFormat {
        // Any explicit choice is returned as is, including one outside WRITABLE. Only ORIGINAL is
        // resolved further.
        if (outputFormat != FileFormat.ORIGINAL) return outputFormat
        // For example, ORIGINAL with an input that resolves to a writable container returns that
        // container. One outside WRITABLE returns fallback, and a null fallback gives MP4.
        val source = CompressionFormats.resolveFormat(input)
        if (source in CompressionFormats.WRITABLE) return source
        return fallback ?: FileFormat.MP4
    }
}
