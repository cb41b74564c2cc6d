/*
 * Keeps the theme choice and its color tokens in Compose state so readers recompose on change.
 * applyTheme resolves AUTO to DARK or LIGHT from the caller's system flag, swaps tokens only when
 * that differs from currentTheme, then records and persists the choice.
 */
package app.theme2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import appprefs.PrefsHolder
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Theme
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ColorTokens

object ThemeManager {

    /**
     * Resolved theme behind the tokens; applyTheme only ever stores DARK or LIGHT here, and LIGHT
     * matches the initial light tokens.
     */
    var currentTheme = Theme.LIGHT
    val colorTokensState: MutableState<ColorTokens> = mutableStateOf(ColorTokens.light)
    val themeState: MutableState<Theme> = mutableStateOf(Theme.AUTO)

    fun getColorTokens(): ColorTokens {
        return colorTokensState.value
    }

    fun applyTheme(chosenTheme: Theme, isSystemInDarkMode: Boolean) {
        when (chosenTheme) {
            Theme.AUTO -> {
                if (isSystemInDarkMode) {
                    if (currentTheme != Theme.DARK) {
                        currentTheme = Theme.DARK
                        colorTokensState.value = ColorTokens.dark
                    }
                } else {
                    if (currentTheme != Theme.LIGHT) {
                        currentTheme = Theme.LIGHT
                        colorTokensState.value = ColorTokens.light
                    }
                }
            }
            Theme.DARK -> {
                if (currentTheme != Theme.DARK) {
                    currentTheme = Theme.DARK
                    colorTokensState.value = ColorTokens.dark
                }
            }
            Theme.LIGHT -> {
                if (currentTheme != Theme.LIGHT) {
                    currentTheme = Theme.LIGHT
                    colorTokensState.value = ColorTokens.light
                }
            }
        }
        // Holds the raw choice, not the resolved one: AUTO with dark system mode leaves themeState
        // AUTO while currentTheme is DARK.
        themeState.value = chosenTheme
        // Persist the chosen theme name in lower case
        PrefsHolder.editor?.putString("app_theme", themeState.value.name.lowercase())?.apply()
    }
}
