/*
 * Holds lifecycle flags around one banner's AdView, which callers set. pause always records the
 * paused state but forwards it to the AdView only when the ad has loaded and has not been
 * destroyed. isLoaded reads false after destruction, even if a load had finished.
 */
package banner

import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope

/** One banner ad: its view, the scope its loads run in, and whether it is paused or destroyed. */
class ProcessingModelHolder(@JvmField val adView: AdView) {
    @JvmField
    var paused: Boolean = false

    @JvmField
    var destroyed: Boolean = false

    @JvmField
    var loaded: Boolean = false

    @JvmField
    var scope: CoroutineScope? = null

    @JvmField
    var loadCallback: Any? = null

    @JvmField
    var adListener: Any? = null

    fun isLoaded(): Boolean = loaded && !destroyed

    fun pause() {
        paused = true
        if (isLoaded()) {
            adView.pause()
        }
    }
}
