package overlay

import androidx.compose.runtime.mutableStateOf

/** Whether an ad overlay is drawn over the screen. */
object AdOverlayState {
    val showing = mutableStateOf(false)
}
