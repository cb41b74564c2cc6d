package com.valronia.video_compressor.constants

import android.os.Environment
import java.io.File

/** Folders of the app's files. */
object Directories {
    /** Where compressed videos are saved: Movies/VideoCompressor/ on the shared storage (ends with a separator). */
    @JvmField
    val OUTPUT_DIR: String = Environment.getExternalStorageDirectory().absolutePath + File.separator +
        Environment.DIRECTORY_MOVIES + File.separator + "VideoCompressor" + File.separator
}
