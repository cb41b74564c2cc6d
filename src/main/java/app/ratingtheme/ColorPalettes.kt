/*
 * Builds both Material 3 schemes once, when the object is first used. Only tertiary and outline
 * are overridden; every other colour role keeps the Material default.
 */
package app.ratingtheme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/** The rating module's two palettes: a chosen star is amber, an unchosen one grey. */
object ColorPalettes {
    val light = lightColorScheme(tertiary = Color(0xFFFFA000), outline = Color(0xFF9E9E9E))
    val dark = darkColorScheme(tertiary = Color(0xFFFFC107), outline = Color(0xFF757575))
}
