/*
 * Builds the dispose callback of a DisposableEffect, which clears the activity's view model store
 * when the effect leaves composition.
 */
package app.compressor

import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * When the profile screen leaves its activity, its view model goes with it (the store entry is
 * cleared), so the next selection starts from a fresh one.
 */
class ProfileScreenDisposal(private val activity: ComponentActivity) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() {
            // The check skips clearing during a configuration change, so view models survive
            // recreation. Otherwise clear() removes every view model in the store, not only this
            // screen's.
            if (!activity.isChangingConfigurations) activity.viewModelStore.clear()
        }
    }
}
