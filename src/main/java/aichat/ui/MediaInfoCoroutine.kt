/*
 * Probes a media file in one of two ways chosen by requestType and returns the result untyped, or
 * null if the probe throws.
 */
package aichat.ui

import android.net.Uri
import com.arthenica.ffmpegkit.FFprobeKit
import java.io.File
import utils.resolveUriForPath

/** Runs one of two media probes for [inputFilePath]; any failure yields null. */
internal fun mediaInfoCoroutine(requestType: Int, inputFilePath: String, contentMimeHint: String?): Any?{
    val obj:Any?=when (requestType) {
        0 -> {
            runCatching { OutboxJobs.probeMediaInfo(inputFilePath, contentMimeHint) }
                .getOrNull()
        }
        else -> {
            runCatching {
                val file = File(inputFilePath)
                // A missing file yields null without probing.
                if (!file.exists()) return@runCatching null
                // The hint wins; otherwise the extension, and an empty extension leaves it null.
                val mime = contentMimeHint
                    ?: file.extension.takeIf { it.isNotEmpty() }
                // A "uri_is_null" result counts as no URI, so FFprobe gets the plain path.
                val sourceUri = resolveUriForPath(Uri.fromFile(file).toString(), mime)
                    .takeIf { it != "uri_is_null" }
                val raw = FFprobeKit.getMediaInformation(sourceUri ?: inputFilePath)
                    ?.mediaInformation?.allProperties
                    ?.toString()
                // A blank property dump also becomes null.
                raw?.takeUnless { it.isBlank() }
            }.getOrNull()
        }
    }
    return obj
}
