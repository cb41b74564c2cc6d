/*
 * A global holder of the current navigator, null until set, plus a composable that recolours the
 * status bar.
 */
package tracking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.navigation.ScreenNavigator
import cafe.adriel.voyager.navigator.Navigator

/** Holds the navigator of the home activity's Compose screens, so click handlers can push screens. */
object ActivityTracker {
    @JvmField
    var host: Navigator? = null

    /** Gives the hosting activity's status bar the screen's background colour. */
    @Composable
    fun applyBackgroundColor(color: Color) {
        // SideEffect runs after every successful recomposition, so the colour is reapplied each
        // time, and a discarded composition writes nothing.
        SideEffect {
            @Suppress("DEPRECATION")
            ScreenNavigator.getCurrentActivity()?.window?.statusBarColor = color.toArgb()
        }
    }
}
