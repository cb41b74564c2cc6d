/*
 * A screen that renders only the bottom bar it is given, never the top bar, and ignores every
 * screen event.
 */
package screen

import androidx.compose.runtime.Composable

internal object EmptyScreenContainer : RunRecord {
    @Composable
    override fun Content(topBar: @Composable () -> Unit, bottomBar: @Composable () -> Unit) {
        bottomBar()
    }

    override fun onScreenEvent(screen: z4.a_2) {
    }
}
