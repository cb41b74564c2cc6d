package app.tasks.dispatch

import com.valronia.video_compressor.constants.FileFormat
import java.util.Locale

/** Containers the compressor reads and writes, and their names. */
class CompressionFormats(val kind: Int = 0) {

    /** Extensions the compressor takes as input. */
    val supportedExtensions: List<String> = SUPPORTED

    fun getExtension(path: String?): String? = extensionOf(path)

    fun parseStringToFileFormat(extension: String?): FileFormat = Companion.parseStringToFileFormat(extension)

    companion object {
        @JvmField
        val SUPPORTED = listOf("mp4", "mkv", "avi", "flv", "mov", "webm", "m4v", "wmv", "mpeg", "mpg", "3gp", "ts", "mts", "m2ts", "vob")

        /** The extension of a path or Uri, lower case; null without one. */
        @JvmStatic
        fun extensionOf(path: String?): String? {
            if (path == null) return null
            val name = path.substringAfterLast('/')
            val dot = name.lastIndexOf('.')
            return if (dot < 0 || dot == name.length - 1) null else name.substring(dot + 1).lowercase(Locale.US)
        }

        fun parseStringToFileFormat(extension: String?): FileFormat {
            val ext = extension?.lowercase(Locale.US) ?: return FileFormat.UNKNOWN
            if (ext == "original") return FileFormat.ORIGINAL
            if (ext == "3gpp") return FileFormat.GP3
            return FileFormat.values().firstOrNull { it.extension == ext && it != FileFormat.UNKNOWN } ?: FileFormat.UNKNOWN
        }

        /** The container of a file from its name. */
        @JvmStatic
        fun resolveFormat(path: String?): FileFormat = parseStringToFileFormat(extensionOf(path))
    }
}
