/*
 * Cancelling the coroutine during the five-second delay skips onTimeout. The model cast runs
 * first, so a non-banner model throws at once, and invoke never reads requestedAction.
 */
package ads

import app.ads.model.BannerAdModel
import banner.BannerAdHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits five seconds, then calls [BannerAdHolder.onTimeout]. */
class DelayedAdAction(
    val adHolder: BannerAdHolder,
    val requestedAction: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        adHolder.adModel as BannerAdModel
        delay(5_000L)
        adHolder.onTimeout()
    }
}
