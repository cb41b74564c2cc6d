/*
 * Visibility is Compose state, so the slot recomposes when it changes; the loader is optional and
 * starts out inactive.
 */
package bannerstate

import androidx.compose.runtime.mutableStateOf

/** The native ad slot: whether it is shown, and the loader that fills it. */
class NativeAdController {
    class Loader {
        var active: Boolean = false
    }

    val visibleState = mutableStateOf(false)
    var loader: Loader? = null
}
