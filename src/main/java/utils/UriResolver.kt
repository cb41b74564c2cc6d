package utils

import android.net.Uri
import app.host.HostHolder
import com.arthenica.ffmpegkit.FFmpegKitConfig

/**
 * What ffmpeg/ffprobe are to open for [uri]: the SAF parameter of a content URI, or "uri_is_null"
 * when the URI is no content URI (or can't be opened), so the caller uses the plain path.
 */
fun resolveUriForPath(uri: String, mime: String?): String {
    if (!uri.startsWith("content://")) return "uri_is_null"
    val context = HostHolder.host?.context ?: return "uri_is_null"
    return runCatching { FFmpegKitConfig.getSafParameterForRead(context, Uri.parse(uri)) }.getOrNull() ?: "uri_is_null"
}
