package adloading

import android.content.Context

/** Loads the next ads ahead of time; preloading stops while the host is paused. */
class AdPreloader private constructor() {
    var paused: Boolean = false
    var context: Context? = null

    fun pause() {
        paused = true
    }

    fun resume(context: Context) {
        this.context = context
        paused = false
    }

    companion object {
        private val INSTANCE = AdPreloader()

        @JvmStatic
        fun getInstance(): AdPreloader = INSTANCE
    }
}
