package app.theme.colors

import androidx.compose.ui.graphics.Color

/** The app's palette for one theme: its background, the text drawn on it, and the tools' colours. */
data class AppColorScheme(
    val background: Color,
    val onBackground: Color,
    /** The AI tools screen's background. */
    val screenBackground: Color = background,
    /** The tinted boxes behind the AI tools' icons: denoise blue, separation violet. */
    val denoiseToolColor: Color = Color(0x553D7BF7),
    val vocalSeparationToolColor: Color = Color(0x55A259FF)
)
