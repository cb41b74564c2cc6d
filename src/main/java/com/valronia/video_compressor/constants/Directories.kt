/*
 * Builds the app's storage paths on every read: the shared storage root, a cache subfolder for the
 * engine's work, and the output folder under Movies. The output getter creates that folder before
 * returning it, so callers can write into it straight away.
 */
package com.valronia.video_compressor.constants

import android.os.Environment
import app.util.ResultUtils
import java.io.File

/** Folders of the app's work and output files. */
object Directories {

    /** The output folder as the user sees it, before a file name. */
    const val OUTPUT_DIR = "Movies/VideoCompressor/"

    /** The root of the shared storage, ending in a slash; the output folders' names follow it. */
    @JvmStatic
    val rootPath: String
        @Suppress("DEPRECATION")
        get() = Environment.getExternalStorageDirectory().absolutePath + "/"

    /** Scratch space of the engine. */
    @JvmStatic
    val workDir: String
        get() = File(ResultUtils.appContext.cacheDir, "ffmpeg").absolutePath

    /** The output folder, ending in a slash. */
    @JvmStatic
    val outputDirectory: String
        get() {
            @Suppress("DEPRECATION")
            val dir = File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES), "VideoCompressor")
            dir.mkdirs()
            // The trailing slash lets callers append a file name directly.
            return dir.absolutePath + "/"
        }
}
