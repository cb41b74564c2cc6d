/*
 * Loads cross-promotion products from JSON, filters and weights them, and keeps the result in one
 * shared atomic reference that hasAdToShow and getLanviTecFromAsset read. getLanviTecFromAsset
 * returns a copy of the held list when it has items. Otherwise it passes the cached JSON file or,
 * failing that, the bundled asset to setCrossProductsFromJsonString and returns an empty list at
 * once. That parse runs on an IO coroutine and writes the trimmed JSON to the cache file before it
 * replaces the reference, so products show up only on a later call. clearCrossProducts resets the
 * reference so that the next call loads again.
 */
package org.draranor.cross_promo.helpers

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.draranor.cross_promo.model.LanviTecProduct

/**
 * Manages the cross-promotion ads.
 */
object LanviTecManager {
    /**
     * Null means nothing has been loaded yet. The list may hold the same product several times,
     * once per unit of its priority.
     */
    private val crossProductsRef: AtomicReference<ArrayList<LanviTecProduct>?> = AtomicReference(null)

    /**
     * Queues a separate download for each of the four banner sizes; cacheImage skips fields that
     * are null or empty.
     */
    private fun cacheBannerImage(context: Context, lanviTecProduct: LanviTecProduct?) {
        if (lanviTecProduct != null) {
            cacheImage(context, lanviTecProduct.banner4x5)
            cacheImage(context, lanviTecProduct.banner1x1)
            cacheImage(context, lanviTecProduct.banner16x9)
            cacheImage(context, lanviTecProduct.banner9x16)
        }
    }

    private fun cacheIcon(context: Context, lanviTecProduct: LanviTecProduct?) {
        if (lanviTecProduct != null) {
            cacheImage(context, lanviTecProduct.icon)
        }
    }

    /**
     * Does nothing for a null or empty URL or when no network is available. The cache file is
     * named after the last path segment, so "x/a/icon.png" and "x/b/icon.png" both map to
     * cacheDir/icon.png, and whichever exists first is kept.
     */
    private fun cacheImage(context: Context, imageUrl: String?) {
        if (imageUrl == null || imageUrl.isEmpty() ||
            !Utils.isNetworkAvailable(context)
        ) {
            return
        }
        // The download runs on its own scope, and the caller does not wait for it.
        CoroutineScope(Dispatchers.IO).launch {
            val fileName = imageUrl.substringAfterLast("/")
            val file = File(context.cacheDir, fileName)
            if (!file.exists()) {
                try {
                    val inputStream = URL(imageUrl).openStream()
                    // The download goes to a temporary file first, so a partial download never
                    // sits under the final name.
                    val tempFile = Utils.createUniqueTempFile(context.cacheDir)
                    FileOutputStream(tempFile).use { outputStream ->
                        inputStream.use { input ->
                            input.copyTo(outputStream)
                        }
                    }
                    tempFile.renameTo(file)
                    // After a successful rename the temporary file no longer exists; this removes
                    // it only when the rename did not happen.
                    if (tempFile.exists()) {
                        tempFile.delete()
                    }
                } catch (e: Exception) {
                    // A failed download is only printed. The next call tries again because the
                    // final file is still missing.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Keeps the text from the first '[' to the last ']', so "junk [{..}] tail" becomes "[{..}]".
     * It returns "" for null or empty input, when a bracket is missing, or for text like "]x[".
     */
    private fun cleanJsonString(rawString: String?): String {
        try {
            if (rawString == null || rawString.isEmpty()) return ""

            var cleanedJson = rawString.trim()

            if (cleanedJson.startsWith("\uFEFF")) {
                cleanedJson = cleanedJson.substring(1)
            }

            val startIndex = cleanedJson.indexOf('[')
            val endIndex = cleanedJson.lastIndexOf(']')
            if (startIndex == -1 || endIndex == -1 || endIndex <= startIndex) {
                return ""
            }

            return cleanedJson.substring(startIndex, endIndex + 1)
        } catch (_: Exception) {
            return ""
        }
    }

    private fun getSavedJsonStringFromCache(context: Context): String? {
        return loadStringFromCache(context, MetaData.CACHED_CROSS_PROMO_DATA_JSON_FILE_NAME)
    }

    private fun loadStringFromCache(context: Context, fileName: String): String? {
        return try {
            // The fold joins lines with no separator, so line breaks are dropped. A missing or
            // unreadable file gives null.
            context.openFileInput(fileName).bufferedReader().useLines { lines ->
                lines.fold("") { some, text ->
                    "$some$text"
                }
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun saveStringToCache(context: Context, fileName: String, data: String) {
        try {
            // MODE_PRIVATE replaces any earlier content. Errors are ignored, so a failed write
            // does not stop the parse.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use { outputStream ->
                outputStream.write(data.toByteArray())
            }
        } catch (_: Exception) {
        }
    }

    fun clearCrossProducts() {
        crossProductsRef.set(null)
    }

    fun getLanviTecFromAsset(context: Context): ArrayList<LanviTecProduct> {
        val currentList = crossProductsRef.get()
        if (currentList != null && currentList.isNotEmpty()) {
            // A copy is returned so that callers cannot change the shared list.
            return ArrayList(currentList)
        }

        getSavedJsonStringFromCache(context)?.let { cachedJson ->
            if (cachedJson.isNotEmpty()) {
                // A cached copy takes precedence over the bundled asset.
                setCrossProductsFromJsonString(context, cachedJson, true)
                // The parse finishes later in the background, so this call always returns an empty
                // list.
                return ArrayList()
            }
        }

        // Null from the asset loader ends the call without starting a parse.
        val jsonString = Utils.loadStringFromAsset(
            context,
            MetaData.CROSS_PROMO_DATA_JSON_FILE_NAME
        ) ?: return ArrayList()

        setCrossProductsFromJsonString(context, jsonString, false)
        return ArrayList()
    }

    fun hasAdToShow(context: Context): Boolean {
        val currentList = crossProductsRef.get()
        return currentList != null && currentList.isNotEmpty()
    }

    fun setCrossProductsFromJsonString(
        context: Context,
        json: String?,
        shouldCacheImage: Boolean
    ) {
        if (json.isNullOrEmpty()) return

        // Image caching is not performed while parsing, whatever the caller requests.
        val canCacheImage = false

        // Any exception inside leaves the reference as it was before.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cleanedJson = cleanJsonString(json)
                if (cleanedJson.isEmpty()) return@launch

                // The cache is written before Gson runs, so it holds the cleaned text even if
                // parsing then fails.
                saveStringToCache(context, MetaData.CACHED_CROSS_PROMO_DATA_JSON_FILE_NAME, cleanedJson)

                val gson = GsonBuilder().setLenient().create()
                val type = object : TypeToken<Collection<LanviTecProduct>>() {}.type
                val crossProducts = gson.fromJson<ArrayList<LanviTecProduct>>(cleanedJson, type)

                val tempList = ArrayList<LanviTecProduct>()
                // Skips this app itself and any app already installed.
                for (product in crossProducts) {
                    if (context.packageName.equals(product.pkg_name) ||
                        Utils.isPackageInstalled(product.pkg_name, context.packageManager)
                    ) {
                        continue
                    }

                    // Adds each product once per unit of priority, so A(2) and B(1) give [A, A,
                    // B]. A priority of zero or below adds nothing.
                    for (i in 0 until product.priority) {
                        tempList.add(product)
                        if (canCacheImage) {
                            cacheBannerImage(context, product)
                            cacheIcon(context, product)
                        }
                    }
                }

                // When every product was filtered out, for example because all are installed, the
                // list is rebuilt without the install check but still without this app.
                if (tempList.isEmpty() && crossProducts.isNotEmpty()) {
                    for (product in crossProducts) {
                        if (context.packageName.equals(product.pkg_name)) continue
                        for (i in 0 until product.priority) {
                            tempList.add(product)
                            if (canCacheImage) {
                                cacheBannerImage(context, product)
                                cacheIcon(context, product)
                            }
                        }
                    }
                }
                // The new list replaces any earlier list in one atomic step.
                crossProductsRef.set(tempList)
            } catch (_: Exception) {
            }
        }
    }
}
