package adloading

import android.content.Context

/** Full-screen ads: loads stop while the host is paused and go on when it resumes. */
object AdManager {
    var paused: Boolean = false
    var context: Context? = null

    fun pause() {
        paused = true
    }

    fun resume(context: Context) {
        this.context = context
        paused = false
    }
}
