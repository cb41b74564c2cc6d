package naming

import com.valronia.video_compressor.constants.Directories
import java.io.File

/** Names of output files, kept unique within the output folder. */
object OutputNaming {

    /** Base names (without extension) of the files already in the output folder. */
    @JvmStatic
    fun existingNames(): MutableSet<String> {
        val files = File(Directories.outputDirectory).listFiles() ?: return HashSet()
        return files.map { it.nameWithoutExtension }.toHashSet()
    }

    @JvmStatic
    fun existingOutputNames(): MutableSet<String> = existingNames()

    /** The n-th alternative of a name: "clip" gives "clip(1)", "clip(2)"... */
    @JvmStatic
    fun candidateName(n: Int, prefix: String, extension: String): String = "$prefix($n)"

    /** The name itself when free, else its first free alternative; the result is added to used. */
    @JvmStatic
    fun uniqueName(name: String, extension: String, used: MutableSet<String>): String {
        var candidate = name
        var n = 0
        while (used.contains(candidate) || File(Directories.outputDirectory + candidate + "." + extension).exists()) {
            n++
            candidate = candidateName(n, name, extension)
        }
        used.add(candidate)
        return candidate
    }

    @JvmStatic
    fun uniqueOutputPath(name: String, extension: String, used: MutableSet<String>): String =
        Directories.outputDirectory + uniqueName(name, extension, used) + "." + extension
}
