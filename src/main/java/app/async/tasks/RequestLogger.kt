/*
 * Returns a fixed dark or light colour, chosen by reading the theme's isDark state again on every
 * call.
 */
package app.async.tasks

import androidx.compose.ui.graphics.Color
import apptheme.AppThemeState

/** Background colour of the home screen in the current theme. */
object RequestLogger {
    fun backgroundColor(): Color = if (AppThemeState.isDark.value) Color(0xFF121212) else Color(0xFFF7F8FC)
}
