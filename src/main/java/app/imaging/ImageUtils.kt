/*
 * Helpers for image loading: bitmap config constants, closing without checked failures, MIME
 * lookup from a path's extension, detection of android_asset file URIs, and a dimension bound
 * chosen from a size source or a scale.
 */
package app.imaging

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import coil.size.Scale
import collections.ListUtils
import java.io.Closeable
import tags.TagList
import text.StringUtils
import tracking.ActivityTracker
import ui.sizing.DimensionedSizeSource

val SUPPORTED_CONFIGS: Array<Bitmap.Config> = arrayOf(
    Bitmap.Config.ARGB_8888,
    Bitmap.Config.RGBA_F16,
)

val HARDWARE_CONFIG: Bitmap.Config = Bitmap.Config.HARDWARE

val TAG_SET: TagList = TagList(ArrayList<String>(20).toTypedArray())

/**
 * RuntimeExceptions from close are rethrown; every other Exception is dropped.
 */
fun closeQuietly(closeable: Closeable) {
    try {
        closeable.close()
    } catch (e: RuntimeException) {
        throw e
    } catch (ignored: Exception) {
    }
}

/**
 * Null or blank input returns null. Otherwise the fragment is removed, then the query, then the
 * text after the last '/' and after the last '.' is looked up; for example "dir/photo.png?v=2#top"
 * becomes "dir/photo.png?v=2", then "dir/photo.png", then "photo.png", and "png" is looked up.
 */
fun getMimeType(map: MimeTypeMap, s: String?): String? {
    if (s != null && !StringUtils.isBlank(s)) {
        val s1 = StringUtils.substringBefore('#', s, s)
        val s2 = StringUtils.substringBefore('?', s1, s1)
        return map.getMimeTypeFromExtension(
            StringUtils.substringAfterLast('.', StringUtils.substringAfterLast('/', s2, s2), "")
        )
    }
    return null
}

fun isAndroidAssetUri(uri: Uri): Boolean {
    return uri.scheme == "file" && ListUtils.firstOrNull(uri.pathSegments) == "android_asset"
}

/**
 * A DimensionedSizeSource gives its own dimension; any other source falls back to the scale, with
 * FILL giving Int.MIN_VALUE and FIT giving Int.MAX_VALUE.
 */
fun getDimensionLimit(source: ActivityTracker, scale: Scale): Int {
    if (source is DimensionedSizeSource) {
        return source.dimension
    }
    return when (scale) {
        Scale.FILL -> Int.MIN_VALUE
        Scale.FIT -> Int.MAX_VALUE
    }
}
