/*
 * Gets cached cross-promo products ready before a card refresh: when none are cached it starts a
 * load and briefly waits.
 */
package app.ads2

import android.content.Context
import com.draranor.adhelper.util.AdType
import lanvitec.cache.LanviTecUtils
import kotlinx.coroutines.delay

/**
 * Refresh step of the cross-promo cards.
 */
internal object SuspendableRunner {
    /** Makes sure the product list is being read; waits briefly for a first read to land. */
    suspend fun refreshAd(context: Context, adType: AdType) {
        if (!LanviTecUtils.hasProducts(context)) {
            LanviTecUtils.loadProducts(context.applicationContext)
            var waited = 0
            // Polls every 100 ms for at most 2000 ms (20 checks), then returns whether or not
            // products arrived. delay is cancellable, so cancelling the caller ends the wait.
            while (!LanviTecUtils.hasProducts(context) && waited < 2000) {
                delay(100)
                waited += 100
            }
        }
    }
}
