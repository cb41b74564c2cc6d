/*
 * Cleans output file names and builds output paths, passing the uniqueness work to OutputNaming.
 */
package app.io

import com.valronia.video_compressor.constants.Directories
import naming.OutputNaming

/** Output file names of IVA jobs: cleaned, unique in the output folder and among names already handed out. */
object FileNameUtils {
    fun getExistingOutputNames(): MutableSet<String> = OutputNaming.existingOutputNames()

    /** Characters a file name can't hold become '_', control characters go; at most [limit] characters; "video" when empty. */
    fun sanitizeFileName(limit: Int, name: String): String {
        // For example, "a/b:c\n" becomes "a_b_c": '/' and ':' turn into '_', and then the newline,
        // being below 0x20, is dropped.
        val cleaned = name.map { if (it in "\"*/:<>?\\|" || it.code == 0x7F) '_' else it }
            .filter { it.code >= 0x20 }.joinToString("").trim()
        return cleaned.take(limit).ifEmpty { "video" }
    }

    fun getUniqueFileName(name: String, extension: String, used: MutableSet<String>): String =
        OutputNaming.uniqueName(name, extension, used)

    /**
     * The output directory string is joined without a separator, so it must end with one.
     */
    fun getOutputFilePath(name: String, extension: String): String = Directories.outputDirectory + name + "." + extension
}
