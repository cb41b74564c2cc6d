/*
 * Maps a file name, path or Uri to a FileFormat by its extension. extensionOf drops any query and
 * folders and lower-cases the suffix, and formatOf matches that suffix against each format's
 * extension.
 */
package app.media

import com.valronia.video_compressor.constants.FileFormat
import java.util.Locale

/** Tells a file's container from its name. */
class FormatDetector(private val kind: Int) {
    /** The extension of a path or Uri, lower case, without the dot; null when there is none. */
    fun extensionOf(source: String?): String? {
        val name = source?.substringBefore('?')?.substringAfterLast('/') ?: return null
        // That name gives "mp4". A name with no dot gets the empty default, which becomes null.
        return name.substringAfterLast('.', "").lowercase(Locale.US).takeIf { it.isNotEmpty() }
    }

    /**
     * Formats with an empty extension are skipped, so a null or empty argument never matches.
     */
    fun formatOf(extension: String?): FileFormat? =
        FileFormat.values().firstOrNull { it.extension.isNotEmpty() && it.extension == extension }
}
