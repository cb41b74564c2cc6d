package app.audio.processing

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import tracking.ActivityTracker
import storage.OutputDirectoryConstants
import java.io.File

object OutputPaths {

    fun getDirectory(outputFileType: OutputFileType): String = getOrCreateDirectory(outputFileType)

    /**
     * Ensures the directory for the type exists, then returns its configured path string, not the
     * File's normalized form.
     */
    private fun getOrCreateDirectory(outputFileType: OutputFileType): String {
        val dirFile = when (outputFileType) {
            OutputFileType.AUDIO -> File(OutputDirectoryConstants.AUDIO)
            OutputFileType.MP3 -> File(OutputDirectoryConstants.MP3)
            OutputFileType.AAC -> File(OutputDirectoryConstants.AAC)
            OutputFileType.AC3 -> File(OutputDirectoryConstants.AC3)
            OutputFileType.FLAC -> File(OutputDirectoryConstants.FLAC)
            OutputFileType.M4A -> File(OutputDirectoryConstants.M4A)
            OutputFileType.OGG -> File(OutputDirectoryConstants.OGG)
            OutputFileType.OPUS -> File(OutputDirectoryConstants.OPUS)
            OutputFileType.WAV -> File(OutputDirectoryConstants.WAV)
        }
        // mkdirs creates missing parents; its result is ignored, so a failed create still returns
        // the path.
        if (!dirFile.exists()) dirFile.mkdirs()
        return when (outputFileType) {
            OutputFileType.AUDIO -> OutputDirectoryConstants.AUDIO
            OutputFileType.MP3 -> OutputDirectoryConstants.MP3
            OutputFileType.AAC -> OutputDirectoryConstants.AAC
            OutputFileType.AC3 -> OutputDirectoryConstants.AC3
            OutputFileType.FLAC -> OutputDirectoryConstants.FLAC
            OutputFileType.M4A -> OutputDirectoryConstants.M4A
            OutputFileType.OGG -> OutputDirectoryConstants.OGG
            OutputFileType.OPUS -> OutputDirectoryConstants.OPUS
            OutputFileType.WAV -> OutputDirectoryConstants.WAV
        }
    }

    fun getCacheDirectory(): String? {
        // Returns null when no context is tracked, and callers pass that null on.
        val ctx = ActivityTracker.getContext() ?: return null
        val dir = ctx.cacheDir.absolutePath
        // A trailing separator lets callers append a file name directly.
        return dir + File.separator
    }

    // Wraps the text in double quotes when it has a single quote but no space
    fun quoteIfNeeded(str: String?): String? {
        if (str == null) return null
        // Example: "it's" becomes "\"it's\"", while "it's here" is returned unchanged because it
        // contains a space.
        return if (!str.contains(" ", false) && str.contains("'", false)) {
            "\"" + str + "\""
        } else str
    }

    fun buildOutputPath(filePathWithoutExt: String?, fileFormat: String, outputFileType: OutputFileType): String {
        val dir = this.getOrCreateDirectory(outputFileType) + File.separator
        return uniqueFilePath(dir, filePathWithoutExt, fileFormat)
    }

    fun getCacheFilePath(fileName: String, fileFormat: String): String? {
        val dir = getCacheDirectory() ?: return null
        return uniqueFilePath(dir, fileName, fileFormat)
    }

    /**
     * Synchronized so two threads probing the same directory do not pick the same free name;
     * another process can still create it after the check.
     */
    @Synchronized
    private fun uniqueFilePath(dir: String?, filePathWithoutExt: String?, extension: String?): String {
        var index = 1
        // Tries "name.ext" first, then "name_1.ext", "name_2.ext" and so on until no file exists
        // at that path.
        var path = "$dir$filePathWithoutExt.$extension"
        while (File(path).exists()) {
            path = "$dir${filePathWithoutExt}_$index.$extension"
            index++
        }
        return path
    }
}
