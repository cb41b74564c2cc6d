/*
 * Supplies a lambda that creates a new main-looper Handler each call.
 */
package ui.painter

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider {
    val instance = { Handler(Looper.getMainLooper()) }
}
