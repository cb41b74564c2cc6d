/*
 * Process-wide theme state. The two mutableStateOf holders make the composables that read them
 * recompose on a change, while currentTheme is a plain var whose writes trigger nothing.
 */
package app.ratingtheme

import androidx.compose.runtime.mutableStateOf
import com.draranor.compose_rating_module.common.data.enums.Theme

/** The rating module's theme: the one chosen (may be AUTO), the one resolved, and its palette. */
object ThemeHolder {
    var currentTheme = Theme.LIGHT
    val colorsState = mutableStateOf(ColorPalettes.light)
    val themeState = mutableStateOf(Theme.AUTO)
}
