/*
 * Names four font weights for the app's text, all pointing to the same system sans-serif family.
 * Any weight difference must therefore come from the text style's font weight.
 */
package app.navigation

import androidx.compose.ui.text.font.FontFamily

/** The app's font families; the app ships no font files, so each is the system sans-serif. */
object AppFonts {
    @JvmField
    val black: FontFamily = FontFamily.SansSerif

    @JvmField
    val bold: FontFamily = FontFamily.SansSerif

    @JvmField
    val semiBold: FontFamily = FontFamily.SansSerif

    @JvmField
    val regular: FontFamily = FontFamily.SansSerif
}
