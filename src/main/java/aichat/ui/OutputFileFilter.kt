/*
 * Accepts files whose lowercased extension is one of the job manager's container formats, so
 * "CLIP.MP4" passes when "mp4" is listed.
 */
package aichat.ui

import java.io.File
import java.io.FileFilter

/** The output folder's video files (no folders, no hidden or temporary files). */
class OutputFileFilter : FileFilter {
    override fun accept(file: File): Boolean =
        file.isFile && !file.name.startsWith(".") && file.extension.lowercase() in IvaJobManager.CONTAINER_FORMATS
}
