/*
 * Gathers the compressor's format rules. These cover extension parsing from paths, mapping text to
 * FileFormat, and the option lists behind the format, resolution and bitrate menus. The instance
 * methods delegate to the companion, which holds the fixed tables. The step functions count the
 * table entries below the source value. Sizes derived from a scale factor are rounded down to even
 * numbers with and 1.inv().
 */
package app.tasks.dispatch

import app.media.probe.MediaStreamInfo
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item
import java.util.Locale

/** Containers the compressor reads and writes, and their names. */
class CompressionFormats(val kind: Int = 0) {

    /** Extensions the compressor takes as input. */
    val supportedExtensions: List<String> = SUPPORTED

    /**
     * Delegates to extensionOf, so "/a/clip.MP4" gives "mp4".
     */
    fun getExtension(path: String?): String? = extensionOf(path)

    fun parseStringToFileFormat(extension: String?): FileFormat = Companion.parseStringToFileFormat(extension)

    /** Extensions of the premium output containers. */
    @JvmField
    val premiumFormats: Array<String> = WRITABLE.filter { it != FileFormat.MP4 }.map { it.extension }.toTypedArray()

    /**
     * The output format menu: first the input's own ("Original"), then every writable container;
     * all but MP4 carry the premium badge.
     */
    fun getDisplayFormats(current: String, proLabel: String, includeAll: Boolean): List<Item> {
        // The Original entry always comes first, followed by the containers in WRITABLE order.
        val items = arrayListOf(Item(current, "Original", FileFormat.ORIGINAL.extension, false, true))
        for (format in WRITABLE) {
            items.add(Item(format.extension.uppercase(Locale.US), null, format.extension, format != FileFormat.MP4, false))
        }
        return items
    }

    /** The output size of a high-quality preset for the probed file, e.g. "640 x 360". */
    fun getSizeLabel(profile: CompressionProfile, info: MediaStreamInfo): String {
        val scale = resolutionScale(profile)
        // and 1.inv() clears the lowest bit, rounding down to an even number. For example, 1280 x
        // 720 at a third gives 426 x 240.
        val width = (info.width * scale).toInt() and 1.inv()
        val height = (info.height * scale).toInt() and 1.inv()
        return "$width x $height"
    }

    /**
     * The resolution menu of the custom preset: "Original", then the standard short sides up to the
     * source's (all of them in batch mode, where sources differ).
     */
    fun supportedResolutions(shortSide: Int, batch: Boolean): ArrayList<Item> {
        val items = arrayListOf(Item("Original", "Original", "Original", false, true))
        for (side in SHORT_SIDES) {
            // Only sides strictly below the source's are listed, so a 1080 source offers 720p down
            // to 144p.
            if (batch || side < shortSide) items.add(Item("${side}p", null, side.toString(), false, false))
        }
        return items
    }

    /**
     * The resolution slider's step for a source whose shorter side is [shortSide]: how many of the
     * standard short sides lie below it; a custom setting, with no source, starts at the top step.
     */
    fun getResolutionStep(shortSide: Int, custom: Boolean): Int =
        if (custom) SHORT_SIDES.size else SHORT_SIDES.count { it < shortSide }

    /** The bitrate slider's step for a source of [kbps]: how many of the standard bitrates lie below it (the top step when custom or unknown). */
    fun getBitrateStep(kbps: Double, custom: Boolean): Int =
        if (custom || kbps <= 0) BITRATE_STEPS.size else BITRATE_STEPS.count { it < kbps }

    /**
     * Holds the fixed tables and parsers the instance methods use. getBitrateStep counts
     * BITRATE_STEPS entries below the source, so 3000 kbps gives 3, while 0, unknown or custom
     * gives 6.
     */
    companion object {
        /** The bitrate slider's standard steps, in kbps. */
        @JvmField
        val BITRATE_STEPS = intArrayOf(500, 1000, 2000, 4000, 8000, 16000)

        /** Containers the output can be written in with the H.264/H.265 encoders. */
        @JvmField
        val WRITABLE = listOf(FileFormat.MP4, FileFormat.MKV, FileFormat.MOV, FileFormat.AVI, FileFormat.FLV, FileFormat.M4V, FileFormat.GP3, FileFormat.TS, FileFormat.MTS, FileFormat.M2TS)

        /**
         * Ordered from largest to smallest. getResolutionStep counts entries below the source, so
         * 1080 gives 5, 144 gives 0 and custom gives 8.
         */
        @JvmField
        val SHORT_SIDES = intArrayOf(2160, 1440, 1080, 720, 480, 360, 240, 144)

        /** How much of the source resolution a high-quality preset keeps: small a third, medium half, large all. */
        @JvmStatic
        fun resolutionScale(profile: CompressionProfile): Double = when (profile) {
            // The plain and high-quality variants of each size share a factor; any other profile
            // keeps full size.
            CompressionProfile.SMALL_FILE, CompressionProfile.SMALL_HIGH_QUALITY_FILE -> 1.0 / 3
            CompressionProfile.MEDIUM_FILE, CompressionProfile.MEDIUM_HIGH_QUALITY_FILE -> 0.5
            else -> 1.0
        }

        /** "720p" gives 720; 0 when there is no number. */
        @JvmStatic
        fun parseShortSide(label: String?): Int = label?.filter { it.isDigit() }?.toIntOrNull() ?: 0

        /**
         * The size a fit-to-size job is scaled to: a short side of at most 720, as (height, width);
         * nulls when the source is already that small.
         */
        @JvmStatic
        fun targetResolution(height: Int, width: Int): Pair<Int?, Int?> {
            // With height 1080 and width 1920 the short side is 1080, so the scale is 2/3 and the
            // pair is (720, 1280), both kept even.
            val shortSide = minOf(height, width)
            // A short side of 720 or less, zero included, gives nulls, so no scaling is done.
            if (shortSide <= 720 || shortSide <= 0) return Pair(null, null)
            val scale = 720.0 / shortSide
            return Pair((height * scale).toInt() and 1.inv(), (width * scale).toInt() and 1.inv())
        }

        /**
         * The input list is wider than WRITABLE: webm, wmv, mpeg, mpg and vob are accepted as
         * input but never offered as outputs.
         */
        @JvmField
        val SUPPORTED = listOf("mp4", "mkv", "avi", "flv", "mov", "webm", "m4v", "wmv", "mpeg", "mpg", "3gp", "ts", "mts", "m2ts", "vob")

        /** The extension of a path or Uri, lower case; null without one. */
        @JvmStatic
        fun extensionOf(path: String?): String? {
            if (path == null) return null
            // Only the last path segment is examined, so a dot in a folder name is ignored; for
            // example, "/a.b/clip" has no extension.
            val name = path.substringAfterLast('/')
            val dot = name.lastIndexOf('.')
            // A name with no dot or a trailing dot gives null, and "clip.MKV" gives "mkv".
            return if (dot < 0 || dot == name.length - 1) null else name.substring(dot + 1).lowercase(Locale.US)
        }

        fun parseStringToFileFormat(extension: String?): FileFormat {
            // The extension is lower-cased first, so "MP4" matches; a null extension gives
            // UNKNOWN.
            val ext = extension?.lowercase(Locale.US) ?: return FileFormat.UNKNOWN
            if (ext == "original") return FileFormat.ORIGINAL
            // The "3gpp" spelling is mapped to GP3 by hand, because the lookup below matches each
            // format only by its own extension.
            if (ext == "3gpp") return FileFormat.GP3
            // UNKNOWN is skipped in the search, so it is returned only through the null or
            // no-match paths.
            return FileFormat.values().firstOrNull { it.extension == ext && it != FileFormat.UNKNOWN } ?: FileFormat.UNKNOWN
        }

        /** The container of a file from its name. */
        @JvmStatic
        fun resolveFormat(path: String?): FileFormat = parseStringToFileFormat(extensionOf(path))
    }
}
