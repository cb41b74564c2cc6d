/*
 * Releases the banner slot's cross-promo view model when the banner's disposable effect is
 * disposed. The holder is a one-element array, so disposal reads whatever view model is in the
 * slot at that moment.
 */
package app.banner

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.ads2.LanviTecViewModel

/**
 * The banner slot's release effect (kind 28 of an R8-merged effect lambda): when the banner leaves
 * composition, the cross-promo view model the slot holds stops refreshing and lets go of its
 * container.
 */
class BannerReleaseEffect(
    val holder: Array<LanviTecViewModel?>,
    val kind: Int
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Nothing runs on entry; all the work waits for onDispose.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = scope.onDispose {
        holder[0]?.release()
        // Emptying the slot drops the reference, so a later disposal finds null and skips release.
        holder[0] = null
    }
}
