/*
 * Reading outputDirectory delegates to Directories, which creates the folder on every read.
 */
package com.valronia.video_compressor.constants

/** Paths the compressor writes to. */
object AppPaths {
    @JvmStatic
    val outputDirectory: String
        get() = Directories.outputDirectory
}
