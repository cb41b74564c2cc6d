/*
 * Gives a screen a main-looper handler and an overridable finish hook, which the static companion
 * form lets Java code and runnables call.
 */
package screens

import android.os.Handler
import android.os.Looper

/** A screen that follows a compression service and is told on its handler when the service finishes. */
open class MainScreen {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    open fun onServiceFinished() {}

    companion object {
        @JvmStatic
        fun onServiceFinished(screen: MainScreen) = screen.onServiceFinished()
    }
}
