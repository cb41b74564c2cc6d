/*
 * Holds the process-wide weighted product list and loads it in the background. When the list is
 * filled, loadProducts returns a copy; otherwise it passes text from the private cache file, or
 * failing that from the bundled asset, to cacheJson. cacheJson starts a LanviTecCacheJob on the IO
 * dispatcher and returns at once. The first call therefore returns an empty list, and callers see
 * products only on a later call, or through hasProducts, once the job has set the reference.
 */
package lanvitec.cache

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.draranor.cross_promo.model.LanviTecProduct

object LanviTecUtils {
    /**
     * Null until a cache job finishes; the job swaps in a whole new list rather than changing one
     * in place.
     */
    @JvmField
    val products = AtomicReference<ArrayList<LanviTecProduct>?>(null)

    @JvmStatic
    fun loadProducts(context: Context): ArrayList<LanviTecProduct> {
        val cached = products.get()
        if (!cached.isNullOrEmpty()) {
            // Returns a copy so callers can change their list without touching the shared one.
            return ArrayList(cached)
        }

        val cachedJson = try {
            // Joins lines with no separator; line breaks between JSON tokens are only whitespace,
            // so the parsed value is unchanged.
            context.openFileInput(JSON_CACHE_FILE)
                .bufferedReader(StandardCharsets.UTF_8)
                .use { reader ->
                    reader.lineSequence()
                        .fold("") { acc, line -> acc + line }
                }
        } catch (ignored: Exception) {
            null
        }
        if (cachedJson != null && cachedJson.isNotEmpty()) {
            // A readable cache file takes priority over the asset, so the asset is read only until
            // the first successful cache write; either way the list arrives later.
            cacheJson(context, cachedJson)
            return arrayListOf()
        }

        // Only IOException is caught here, unlike the cache read above, which catches every
        // exception.
        val json = try {
            val inputStream = context.assets.open("cross_data.json")
            val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
            val sb = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                sb.append(line)
            }
            reader.close()
            sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        if (null == json) {
            return arrayListOf()
        }

        cacheJson(context, json)
        return arrayListOf()
    }

    @JvmStatic
    fun hasProducts(context: Context): Boolean {
        val cached = products.get()
        return cached != null && cached.isNotEmpty()
    }

    @JvmStatic
    fun cacheJson(context: Context, data: String?) {
        if (data == null || data.isEmpty()) {
            return
        }

        // Each call builds a fresh scope and keeps no handle, so the job cannot be cancelled from
        // here; overlapping calls each set products, and the last job to finish decides the value.
        CoroutineScope(Dispatchers.IO).launch {
            LanviTecCacheJob(
                LanviTecCacheJob.Companion.MODE_CACHE_JSON,
                data,
                context
            ).run()
        }
    }

    /**
     * Name of the private app file that the cache job writes and loadProducts reads.
     */
    internal const val JSON_CACHE_FILE = "cross_data_cached.json"
}
