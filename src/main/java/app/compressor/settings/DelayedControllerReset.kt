package app.compressor.settings

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Waits briefly, then calls the input controller, ignoring any failure.
 */
class DelayedControllerReset(
    mode: Int,
    private val inputController: FocusRequester
) {
    /**
     * Failures from the controller call are swallowed, so a problem there never reaches the
     * caller's coroutine; cancellation during the delay still propagates because it happens
     * outside the try.
     */
    suspend fun run() {
        // The 100ms wait lets the card reach composition before the controller is called.
        delay(100) // Wait 100ms
        try {
            inputController.requestFocus()
        } catch (e: Exception) {
            // Ignore
        }
    }
}
