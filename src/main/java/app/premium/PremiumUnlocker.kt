/*
 * Tracks which premium features are unlocked as a StateFlow of a set, logging each unlock; adding
 * a feature already present leaves the set equal.
 */
package app.premium

import app.processing.status.NavigationTracker
import com.valronia.video_compressor.common.premium.PremiumFeature
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object PremiumUnlocker {
    val featureState = MutableStateFlow<Set<PremiumFeature>>(emptySet())
    val featureFlow = featureState.asStateFlow()

    @JvmStatic
    fun unlockFeature(feature: PremiumFeature) {
        // A name like FOO_BAR is logged as foo bar.
        NavigationTracker.logPhrase("watched an ad to unlock the ${feature.name.replace('_', ' ').lowercase()}")
        featureState.update { unlockedFeatures: Set<PremiumFeature> ->
            unlockedFeatures + feature
        }
    }
}
