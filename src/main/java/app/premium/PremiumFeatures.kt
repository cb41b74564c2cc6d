/*
 * Points both fields at PremiumUnlocker's single state flow, so a feature unlocked there shows up
 * in sessionUnlocks and activeFeatures alike.
 */
package app.premium

import com.valronia.video_compressor.common.premium.PremiumFeature
import kotlinx.coroutines.flow.MutableStateFlow

/** Premium features unlocked for this session (by a rewarded ad) without a subscription: [PremiumUnlocker]'s set. */
object PremiumFeatures {
    @JvmField
    val sessionUnlocks: MutableStateFlow<Set<PremiumFeature>> = PremiumUnlocker.featureState

    /** What a free user may use right now. */
    @JvmField
    val activeFeatures = sessionUnlocks
}
