/*
 * Passes promo JSON, possibly null, to the cache, handing over the application context rather than
 * the caller's.
 */
package lanvitec

import android.content.Context
import lanvitec.cache.LanviTecUtils

/** Cross-promotion of the maker's other apps. */
object LanviTec {
    /** Hands the promo JSON to the cache job; the cross-promo cards and the house ads read its list. */
    fun setPromoJson(context: Context, json: String?) {
        LanviTecUtils.cacheJson(context.applicationContext, json)
    }
}
