package app.theme.colors

import androidx.compose.ui.graphics.Color

/** The app's palette for one theme: its background and the text drawn on it. */
data class AppColorScheme(
    val background: Color,
    val onBackground: Color
)
