package lanvitec

import android.content.Context
import lanvitec.cache.LanviTecUtils
import org.json.JSONArray

/** Cross-promotion of the maker's other apps: the promo list, highest priority first. */
object LanviTec {
    data class PromoApp(
        val packageName: String,
        val name: String,
        val shortDescription: String,
        val longDescription: String,
        val rating: Double,
        val totalDownloads: String,
        val priority: Int,
        val reviews: String
    )

    var promoApps: List<PromoApp> = emptyList()
        private set

    /** Reads the promo JSON array; the app itself is left out, and a broken list leaves none. */
    fun setPromoJson(context: Context, json: String?) {
        // The cross-promo cards and the house interstitial read the same list.
        LanviTecUtils.cacheJson(context.applicationContext, json)
        promoApps = try {
            val array = JSONArray(json ?: "[]")
            (0 until array.length()).map { array.getJSONObject(it) }
                .filter { it.optString("pkg_name") != context.packageName }
                .map {
                    PromoApp(
                        it.optString("pkg_name"), it.optString("name"), it.optString("short_des"),
                        it.optString("long_des"), it.optDouble("rating", 0.0), it.optString("total_downloads"),
                        it.optInt("priority"), it.optString("reviews")
                    )
                }
                .sortedByDescending { it.priority }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
