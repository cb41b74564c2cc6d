/*
 * Holds two fixed palettes that set only a few colours each and take every other colour from
 * AppColorScheme's defaults.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import app.theme.colors.AppColorScheme

/** The light and dark palettes ThemeController switches between. */
object AppColorSchemes {
    val light = AppColorScheme(Color(0xFFFFFFFF), Color(0xFF1B1B1F), cardBackground = Color(0xFFF2F2F7))
    val dark = AppColorScheme(Color(0xFF1B1B1F), Color(0xFFE4E2E6), cardBackground = Color(0xFF2B2B31), textSecondary = Color(0xFFB0B0B8))
}
