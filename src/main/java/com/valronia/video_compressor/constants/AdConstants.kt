/*
 * Builds the job file paths from ResultUtils.appContext on every call rather than caching them,
 * and gives the fixed names of the output folders.
 */
package com.valronia.video_compressor.constants

import app.util.ResultUtils
import java.io.File

/** Where the running job keeps its files. */
object AdConstants {

    /** The compressor's output folder under the storage root (its videos). */
    @JvmField
    val primaryFolder = Directories.OUTPUT_DIR

    /** Its audio outputs, under Music as the AI tools keep theirs. */
    @JvmField
    val secondaryFolder = "Music/VideoCompressor/"

    /** Ads are shown in this build. */
    @JvmField
    var enabled = true

    /** The saved state of the running single-file job. */
    @JvmStatic
    fun processFilePath(): String = File(ResultUtils.appContext.filesDir, "processing_info.json").absolutePath

    /**
     * The same path as processFilePath, under a second name.
     */
    @JvmStatic
    fun getProcessingInfoPath(): String = processFilePath()

    /** The saved state of the running batch. */
    @JvmStatic
    fun batchFilePath(): String = File(ResultUtils.appContext.filesDir, "batch_processing_info.json").absolutePath

    /** The engine's temporary file (FFService's temp_file.mkv), removed after a batch. */
    @JvmStatic
    fun getTempFilePath(): String = utils.FileHelper.tempFilePath(ResultUtils.appContext, "temp_file", "mkv")

    /** Where both passes of a two-pass job keep their log. */
    @JvmStatic
    fun passLogDirectory(): String {
        // Lives in the cache folder, so the system may clear it when storage runs low.
        val dir = File(ResultUtils.appContext.cacheDir, "passlog")
        // Created on each call when missing, so both passes find the folder.
        dir.mkdirs()
        return dir.absolutePath
    }
}
