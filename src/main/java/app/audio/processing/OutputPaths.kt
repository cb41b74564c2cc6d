/*
 * Resolves where processed files are written: each OutputFileType maps to a directory from
 * OutputDirectoryConstants that is created on first use, and temporary files go under the
 * application's cache directory. Save paths and cache paths both end in one synchronized routine
 * that adds a numeric suffix to the base name until the path is free. The members at the top only
 * forward to the real methods under other names.
 */
package app.audio.processing

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.valronia.video_compressor.common.CustomApplication
import app.config2.OutputDirectoryConstants
import java.io.File

object OutputPaths {

    // The process factory reaches these through the instance and under other names.
    val instance: OutputPaths get() = this
    fun getProcessingPath(name: String?, extension: String) = getCacheFilePath(name ?: "", extension)
    /**
     * Both this and the next alias ignore their own receiver and return the cache directory of the
     * instance passed in, which is this same object.
     */
    fun getProcessingDirectory(paths: OutputPaths) = paths.getCacheDirectory()
    fun getCacheDirectory(paths: OutputPaths) = paths.getCacheDirectory()
    fun formatInputPath(path: String?) = quoteIfNeeded(path)
    fun getSavePath(name: String?, extension: String, outputFileType: OutputFileType) = buildOutputPath(name, extension, outputFileType)
    fun getSaveDirectory(outputFileType: OutputFileType) = getDirectory(outputFileType)

    fun getDirectory(outputFileType: OutputFileType): String = getOrCreateDirectory(outputFileType)

    /**
     * The two when blocks must give the same constant for each type, one to create the directory
     * and one to return it. Both are expressions over the enum, so a new OutputFileType fails to
     * compile until it is added to both.
     */
    private fun getOrCreateDirectory(outputFileType: OutputFileType): String {
        val dirFile = when (outputFileType) {
            OutputFileType.DENOISE_AUDIO -> File(OutputDirectoryConstants.denoisedAudioDir)
            OutputFileType.DENOISE_VIDEO -> File(OutputDirectoryConstants.denoisedVideoDir)
            OutputFileType.AUDIO_CUTTER -> File(OutputDirectoryConstants.audioCutterDir)
            OutputFileType.AUDIO_CONVERTER -> File(OutputDirectoryConstants.audioConverterDir)
            OutputFileType.RECORDER -> File(OutputDirectoryConstants.recorderDir)
            OutputFileType.VIDEO_VOCAL -> File(OutputDirectoryConstants.videoVocalDir)
            OutputFileType.VIDEO_MUSIC -> File(OutputDirectoryConstants.videoMusicDir)
            OutputFileType.AUDIO_VOCAL -> File(OutputDirectoryConstants.audioVocalDir)
            OutputFileType.AUDIO_MUSIC -> File(OutputDirectoryConstants.audioMusicDir)
        }
        // mkdirs also creates missing parent directories, and an existing directory is left as it
        // is.
        if (!dirFile.exists()) dirFile.mkdirs()
        return when (outputFileType) {
            OutputFileType.DENOISE_AUDIO -> OutputDirectoryConstants.denoisedAudioDir
            OutputFileType.DENOISE_VIDEO -> OutputDirectoryConstants.denoisedVideoDir
            OutputFileType.AUDIO_CUTTER -> OutputDirectoryConstants.audioCutterDir
            OutputFileType.AUDIO_CONVERTER -> OutputDirectoryConstants.audioConverterDir
            OutputFileType.RECORDER -> OutputDirectoryConstants.recorderDir
            OutputFileType.VIDEO_VOCAL -> OutputDirectoryConstants.videoVocalDir
            OutputFileType.VIDEO_MUSIC -> OutputDirectoryConstants.videoMusicDir
            OutputFileType.AUDIO_VOCAL -> OutputDirectoryConstants.audioVocalDir
            OutputFileType.AUDIO_MUSIC -> OutputDirectoryConstants.audioMusicDir
        }
    }

    /**
     * The trailing separator lets callers join a file name directly, so a cache directory at
     * absolute path P gives "P/".
     */
    fun getCacheDirectory(): String? {
        val ctx = CustomApplication.instance
        val dir = ctx.cacheDir.absolutePath
        return dir + File.separator
    }

    // Wraps the text in double quotes when it has a single quote but no space
    fun quoteIfNeeded(str: String?): String? {
        if (str == null) return null
        // For example, it's.mp3 gets quotes, while it's a.mp3 stays unchanged because it contains
        // a space.
        return if (!str.contains(" ", false) && str.contains("'", false)) {
            "\"" + str + "\""
        } else str
    }

    fun buildOutputPath(filePathWithoutExt: String?, fileFormat: String, outputFileType: OutputFileType): String {
        // The separator is added here because the directory constants are joined directly to the
        // file name in uniqueFilePath.
        val dir = this.getOrCreateDirectory(outputFileType) + File.separator
        return uniqueFilePath(dir, filePathWithoutExt, fileFormat)
    }

    fun getCacheFilePath(fileName: String, fileFormat: String): String? {
        val dir = getCacheDirectory() ?: return null
        return uniqueFilePath(dir, fileName, fileFormat)
    }

    /**
     * This locks on the OutputPaths object, so concurrent callers run their existence scans one at
     * a time.
     */
    @Synchronized
    private fun uniqueFilePath(dir: String?, filePathWithoutExt: String?, extension: String?): String {
        var index = 1
        var path = "$dir$filePathWithoutExt.$extension"
        // Suppose dir D holds a.wav and a_1.wav. The first candidate has no suffix, so the scan
        // tries D/a.wav, then D/a_1.wav, and returns D/a_2.wav.
        while (File(path).exists()) {
            path = "$dir${filePathWithoutExt}_$index.$extension"
            index++
        }
        return path
    }
}
