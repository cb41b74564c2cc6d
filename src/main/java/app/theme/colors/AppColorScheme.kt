package app.theme.colors

import androidx.compose.ui.graphics.Color

/** The app's palette for one theme: its background and the text drawn on it, the colours of the settings screen and its dialogs, and the tools' colours. */
data class AppColorScheme(
    val background: Color,
    val onBackground: Color,
    val primary: Color = Color(0xFF3D5AFE),
    val accent: Color = Color(0xFF3D5AFE),
    val onSurface: Color = onBackground,
    val surface: Color = background,
    val cardBackground: Color = background,
    val highlight: Color = Color(0x333D5AFE),
    val outline: Color = Color(0xFF9E9E9E),
    val error: Color = Color(0xFFD32F2F),
    val textPrimary: Color = onBackground,
    val textSecondary: Color = Color(0xFF757575),
    /** The AI tools screen's background. */
    val screenBackground: Color = background,
    /** The tinted boxes behind the AI tools' icons: denoise blue, separation violet. */
    val denoiseToolColor: Color = Color(0x553D7BF7),
    val vocalSeparationToolColor: Color = Color(0x55A259FF),
    /** A progress bar's track, its round thumb and the thumb's shadow. */
    val progressTrack: Color = Color(0xFFE0E0E0),
    val thumb: Color = Color.White,
    val thumbShadow: Color = Color(0x66000000)
)
