package adloading

import android.content.Context

/** Ads being loaded; loading stops while the host is paused. */
class AdLoadingStore private constructor() {
    var paused: Boolean = false
    var context: Context? = null

    /** Set once the ad SDK has been set up. */
    var initialized: Boolean = false

    fun pause() {
        paused = true
    }

    fun resume(context: Context) {
        this.context = context
        paused = false
    }

    companion object {
        private val INSTANCE = AdLoadingStore()

        @JvmStatic
        fun getInstance(): AdLoadingStore = INSTANCE
    }
}
