/*
 * Runs one of five jobs chosen by a mode number: it either cleans and stores a product list, or
 * makes or finds JPEG thumbnails for a photo or video URI. The JSON job trims the text to its
 * outer brackets and writes it to a private app file. It then parses the text with Gson and
 * publishes a weighted, filtered list into the shared LanviTecUtils.products reference. The
 * thumbnail jobs write into the cache directory under names built from the input string's hash
 * code, so a lookup mode finds a file only after the matching extract mode has run with the same
 * input. Every job runs synchronously, so the caller picks the thread.
 */
package lanvitec.cache

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import org.draranor.cross_promo.model.LanviTecProduct

/**
 * Holds a single request: input is JSON text for the JSON mode and a URI string for the other
 * modes, and context supplies the file, content and package services.
 */
internal class LanviTecCacheJob(
    private val mode: Int,
    private val input: String?,
    private val context: Context
) {

    /**
     * Returns Unit for the JSON job and a File or null for the thumbnail jobs; any mode number
     * outside 0 to 3, not only 4, falls through to the existing-video lookup.
     */
    fun run(): Any? {
        return when (mode) {
            MODE_CACHE_JSON -> cacheJson()
            MODE_EXTRACT_PHOTO -> extractPhotoThumbnail()
            MODE_EXTRACT_VIDEO -> extractVideoThumbnail()
            MODE_EXISTING_PHOTO -> existingPhotoThumbnail()
            else -> existingVideoThumbnail()
        }
    }

    private fun cacheJson() {
        // Each stage fails silently: bad text leaves both the file and the list untouched, while a
        // parse error after the write leaves the new file but the old list.
        var cleanedData = ""
        try {
            if (input != null && input.isNotEmpty()) {
                val trimmed = input.trim()
                // Drops a leading byte-order mark that survives trimming, then keeps the span from
                // the first '[' to the last ']', so text like 'x [ {..} ] y' becomes '[ {..} ]';
                // text without such a pair leaves cleanedData empty.
                val cleaned = if (trimmed.startsWith("\uFEFF")) trimmed.substring(1) else trimmed
                val start = cleaned.indexOf('[')
                val end = cleaned.lastIndexOf(']')
                if (start != -1 && end != -1 && end > start) {
                    cleanedData = cleaned.substring(start, end + 1)
                }
            }
        } catch (ignored: Exception) {
        }

        if (cleanedData.isEmpty()) {
            return
        }

        try {
            // Stores only the cleaned array, so the text that loadProducts rereads later already
            // passes this trimming.
            context.openFileOutput(LanviTecUtils.JSON_CACHE_FILE, Context.MODE_PRIVATE)
                .use { out ->
                    out.write(cleanedData.toByteArray(StandardCharsets.UTF_8))
                }
        } catch (ignored: Exception) {
        }

        try {
            // Lenient Gson accepts loosely formed JSON; a value that is not a product array
            // throws, and products keeps its old value.
            val gson = GsonBuilder().setLenient().create()
            val productListType = object : TypeToken<ArrayList<LanviTecProduct>>() {}.type
            val fullProductList: ArrayList<LanviTecProduct> = gson.fromJson(cleanedData, productListType)

            // Each product is repeated once per priority point
            val filteredList = ArrayList<LanviTecProduct>()
            for (product in fullProductList) {
                // Skips the host app itself and any package the package manager already knows; a
                // product with priority 3 is added three times, and one with priority zero or less
                // adds no entries.
                if (context.packageName != product.pkg_name && !isAppInstalled(context.packageManager, product.pkg_name)) {
                    val count = product.priority
                    for (i in 0 until count) {
                        filteredList.add(product)
                    }
                }
            }

            // When every other product is installed, fall back to all of them
            if (filteredList.isEmpty() && fullProductList.isNotEmpty()) {
                // Still excludes the host app and still weights by priority, so if every other
                // product has priority 0 the list stays empty.
                for (product in fullProductList) {
                    if (context.packageName != product.pkg_name) {
                        val count = product.priority
                        for (i in 0 until count) {
                            filteredList.add(product)
                        }
                    }
                }
            }
            // Sets a new list object even when it is empty; in that case hasProducts then reports
            // false.
            LanviTecUtils.products.set(filteredList)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Flag 0 only asks whether package info exists; any exception other than NameNotFoundException
     * reaches the catch in cacheJson and abandons the whole list.
     */
    private fun isAppInstalled(packageManager: PackageManager, packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun extractPhotoThumbnail(): File? {
        return try {
            val uri = Uri.parse(input)
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            val options = BitmapFactory.Options()
            // The first pass reads only the image size without allocating pixels; it consumes the
            // stream, so a second stream is opened for the real decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()

            // Largest power-of-two sample size that keeps both halves at least targetSize
            val targetSize = 128
            var inSampleSize = 1
            val height = options.outHeight
            val width = options.outWidth
            if (height > targetSize || width > targetSize) {
                val halfHeight = height / 2
                val halfWidth = width / 2
                // For a 1000x600 image the halves are 500x300: the loop moves the sample size from
                // 1 to 2 to 4 and stops when 500/4=125 falls below 128, so the decode gives about
                // 250x150; images no larger than 128 on both sides keep 1.
                while (halfHeight / inSampleSize >= targetSize && halfWidth / inSampleSize >= targetSize) {
                    inSampleSize *= 2
                }
            }
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false

            val decodeStream = context.contentResolver.openInputStream(uri) ?: return null
            val bitmap = BitmapFactory.decodeStream(decodeStream, null, options)
            decodeStream.close()
            if (bitmap == null) {
                Log.w("ThumbnailManager", "Failed to decode photo: $input")
                return null
            }

            // The name depends only on the input string's hash code, so the same URI overwrites
            // the same file, and distinct URIs with equal hashes share one file.
            val outputFile = File(context.cacheDir, "thumb_photo_" + input.hashCode() + ".jpg")
            FileOutputStream(outputFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)
            }
            // Frees the pixel memory once the JPEG is written; the caller gets the file, never the
            // bitmap.
            bitmap.recycle()
            outputFile
        } catch (e: Exception) {
            Log.e("ThumbnailManager", "Error extracting photo thumbnail", e)
            null
        }
    }

    private fun extractVideoThumbnail(): File? {
        var retriever: MediaMetadataRetriever? = null
        return try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, Uri.parse(input))
            // Asks for the sync frame nearest one second (the time is in microseconds); a null
            // frame ends the job with no file written.
            val frame = retriever.getFrameAtTime(1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            if (frame == null) {
                Log.w("ThumbnailManager", "Failed to extract video frame: $input")
                return null
            }

            val outputFile = File(context.cacheDir, "thumb_video_" + input.hashCode() + ".jpg")
            // Uses JPEG quality 25, below the 85 used for photos, and keeps the full frame size
            // with no downsampling.
            FileOutputStream(outputFile).use { out ->
                frame.compress(Bitmap.CompressFormat.JPEG, 25, out)
            }
            frame.recycle()
            outputFile
        } catch (e: Exception) {
            Log.e("ThumbnailManager", "Error extracting video thumbnail", e)
            null
        } finally {
            // Release runs on every path, including the early null return, and its own errors are
            // only logged so they cannot replace the result.
            try {
                retriever?.release()
            } catch (e: Exception) {
                Log.e("ThumbnailManager", "Error releasing video retriever", e)
            }
        }
    }

    private fun existingPhotoThumbnail(): File? {
        // Checks only for a file left by an earlier extract with the same input and decodes
        // nothing; input must be non-null here.
        val file = File(context.cacheDir, "thumb_photo_${input!!.hashCode()}.jpg")
        return if (file.exists()) file else null
    }

    private fun existingVideoThumbnail(): File? {
        val file = File(context.cacheDir, "thumb_video_${input!!.hashCode()}.jpg")
        return if (file.exists()) file else null
    }

    /**
     * These are the mode numbers accepted by run; MODE_EXISTING_VIDEO is never compared directly
     * because it is the else branch.
     */
    companion object {
        internal const val MODE_CACHE_JSON = 0
        internal const val MODE_EXTRACT_PHOTO = 1
        internal const val MODE_EXTRACT_VIDEO = 2
        internal const val MODE_EXISTING_PHOTO = 3
        internal const val MODE_EXISTING_VIDEO = 4
    }
}
