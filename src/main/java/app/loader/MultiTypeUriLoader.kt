/*
 * Converts loader input into another model, with the conversion chosen by the kind fixed at
 * construction. Byte arrays become ByteBuffers, Uris become Files or numeric resource Uris,
 * holders yield their image, resource ids become android.resource Uris, and strings are parsed as
 * Uris. A null result tells the caller that this mapping does not handle the input. Only the two
 * resource kinds read the context from options.
 */
package app.loader

import android.content.res.Resources
import android.net.Uri
import imagesource.ImageSourceHolder
import app.imaging.ImageUtils
import java.io.File
import java.nio.ByteBuffer
import app.screens2.LoadContext

/**
 * Maps an input of the type selected by [kind] to the data the loader works with.
 */
class MultiTypeUriLoader(@JvmField val kind: Int) {

    fun map(data: Any, options: LoadContext): Any? {
        when (kind) {
            // ByteBuffer.wrap shares the array rather than copying it, so later writes to the
            // array show through the buffer.
            0 -> return ByteBuffer.wrap(data as ByteArray)
            1 -> {
                val uri = data as Uri
                if (!ImageUtils.isAndroidAssetUri(uri)) {
                    val scheme = uri.scheme
                    if (scheme == null || scheme == "file") {
                        val path = uri.path
                        // Only a path that starts with a slash and has at least one segment is mapped
                        // to a File; every other file or schemeless URI falls through to null.
                        if (path.orEmpty().startsWith('/') && uri.pathSegments.firstOrNull() != null) {
                            if (uri.scheme != "file") {
                                return File(uri.toString())
                            }
                            val filePath = uri.path
                            if (filePath != null) {
                                return File(filePath)
                            }
                        }
                    }
                }
                return null
            }
            2 -> return (data as ImageSourceHolder).image
            3 -> {
                val resId = (data as Number).toInt()
                val context = options.context
                // The id is first resolved against this app's resources. An unknown id throws
                // NotFoundException, and that case returns null instead of a Uri.
                try {
                    if (context.resources.getResourceEntryName(resId) == null) {
                        return null
                    }
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                return Uri.parse("android.resource://" + context.packageName + "/" + resId)
            }
            4 -> {
                val uri = data as Uri
                if (uri.scheme == "android.resource") {
                    val authority = uri.authority
                    if (authority != null && !authority.isBlank() && uri.pathSegments.size == 2) {
                        val packageName = uri.authority ?: ""
                        // An unknown package makes getResourcesForApplication throw, and that
                        // exception reaches the caller.
                        val resources = options.context.packageManager
                            .getResourcesForApplication(packageName)
                        val pathSegments = uri.pathSegments
                        val type = pathSegments[0]
                        val identifier = resources.getIdentifier(pathSegments[1], type, packageName)
                        // getIdentifier returns 0 when no resource matches, and that case is
                        // reported as an exception rather than as null.
                        if (identifier == 0) {
                            throw IllegalStateException("Invalid android.resource URI: $uri")
                        }
                        return Uri.parse("android.resource://" + packageName + "/" + identifier)
                    }
                }
                return null
            }
            else -> return Uri.parse(data as String)
        }
    }
}
