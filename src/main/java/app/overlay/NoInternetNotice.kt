/*
 * Keeps the notice's visibility in a state flow that starts false. markAsSeen sets it to true, and
 * whatever collects shown reacts.
 */
package app.overlay

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The "no internet" notice of a screen that needs the network (R8 merged it into ComponentHolder,
 * kind 2, which does not compile here): [markAsSeen] raises it, the screen shows it while [shown]
 * is true and lowers it when dismissed.
 */
class NoInternetNotice {
    val shown = MutableStateFlow(false)

    fun markAsSeen() {
        shown.value = true
    }
}
