/*
 * Builds the codec menu for an output container and maps a menu label back to a codec value.
 */
package app.compressor

import com.valronia.video_compressor.constants.Codec
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item
import java.util.Locale

/** The codecs an output container takes, as menu entries; H.265 is a premium choice. */
object CodecCatalog {
    @JvmStatic
    fun codecItems(format: FileFormat): List<Item> {
        // H.264 is always the first entry, so the list is never empty. H.265 is added only for
        // containers other than the three excluded.
        val items = arrayListOf(Item("X264", "H.264, plays everywhere", Codec.X264.encoder, false, false))
        // HEVC isn't supported in 3GP, FLV or M4V containers.
        if (format != FileFormat.GP3 && format != FileFormat.FLV && format != FileFormat.M4V) {
            items.add(Item("X265", "H.265, smaller files", Codec.X265.encoder, true, false))
        }
        return items
    }

    /** The codec of a menu label ("X264", "x265"...), H.264 for anything else. */
    @JvmStatic
    fun codecFor(label: String?): Codec =
        Codec.values().firstOrNull { it.name == label?.uppercase(Locale.US) } ?: Codec.X264
}
