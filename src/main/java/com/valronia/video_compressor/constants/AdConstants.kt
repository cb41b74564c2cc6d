package com.valronia.video_compressor.constants

import com.valronia.video_compressor.common.CustomApplication
import java.io.File

/** Where the app keeps the state of a running compression and of a running batch. */
object AdConstants {
    private fun workDirectory(): String = CustomApplication.instance.filesDir.absolutePath

    /** The saved state of the single-file compression that is running. */
    @JvmStatic
    fun processFilePath(): String = workDirectory() + File.separator + "processing_info.json"

    /** The saved state of the batch compression that is running. */
    @JvmStatic
    fun batchFilePath(): String = workDirectory() + File.separator + "batch_processing_info.json"
}
