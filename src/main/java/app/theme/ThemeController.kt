/*
 * Keeps the user's theme choice in Compose state and keeps AppCompat night mode, the colour
 * palette, the saved preference and ThemeManager in step with it. setTheme changes night mode and
 * palette only when they differ from appliedTheme, then records, saves and mirrors the choice.
 * loadSavedTheme restores the saved names and routes them through setTheme.
 */
package app.theme

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.legacy.LegacyPrefs
import app.theme.colors.AppColorScheme
import app.theme2.ThemeManager
import com.bumptech.glide.d_2
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Theme as AppTheme
import com.valronia.video_compressor.noise_reducer_v3.data.enums.Theme
import java.util.Locale

object ThemeController {

    // Theme whose night mode and colour scheme were applied last.
    var appliedTheme: Theme = Theme.LIGHT
    /**
     * Starts light to match appliedTheme's initial LIGHT; only setTheme replaces it.
     */
    val colorSchemeState: MutableState<AppColorScheme> = mutableStateOf(AppColorSchemes.light)
    /**
     * The user's choice, which can be AUTO; appliedTheme never is.
     */
    val themeState: MutableState<Theme> = mutableStateOf(Theme.AUTO)

    /**
     * Renamed because the colorScheme property getter would also compile to getColorScheme.
     */
    @JvmName("currentColorScheme")
    fun getColorScheme(): AppColorScheme {
        return colorSchemeState.value
    }

    fun colors(): AppColorScheme = getColorScheme()

    /** The palette of the applied theme, as the screens read it. */
    val colorScheme: AppColorScheme
        get() = colorSchemeState.value

    fun setTheme(chosenTheme: Theme, systemDark: Boolean) {
        when (chosenTheme) {
            Theme.AUTO -> {
                // Follow-system is set first and is replaced by an explicit mode only when the
                // applied theme must change; e.g. systemDark with appliedTheme already DARK leaves
                // follow-system in effect.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                if (systemDark) {
                    if (appliedTheme != Theme.DARK) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        appliedTheme = Theme.DARK
                        colorSchemeState.value = AppColorSchemes.dark
                    }
                } else if (appliedTheme != Theme.LIGHT) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    appliedTheme = Theme.LIGHT
                    colorSchemeState.value = AppColorSchemes.light
                }
            }
            Theme.DARK -> {
                // AUTO may have left follow-system over an applied dark, so that is forced here too.
                if (appliedTheme != Theme.DARK || AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    appliedTheme = Theme.DARK
                    colorSchemeState.value = AppColorSchemes.dark
                }
            }
            Theme.LIGHT -> {
                // Mirrors DARK: an applied LIGHT that was left under follow-system is still forced
                // back to NO.
                if (appliedTheme != Theme.LIGHT || AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    appliedTheme = Theme.LIGHT
                    colorSchemeState.value = AppColorSchemes.light
                }
            }
        }
        themeState.value = chosenTheme
        // Saved in lowercase, e.g. DARK as "dark", and loadSavedTheme matches names
        // case-insensitively. Nothing is written when d_2.z is null.
        val string = themeState.value.name.lowercase(Locale.ROOT)
        d_2.z?.putString("app_theme", string)?.apply()
        // One-to-one mapping, so ThemeManager receives the same choice.
        val appTheme = when (chosenTheme) {
            Theme.AUTO -> AppTheme.AUTO
            Theme.LIGHT -> AppTheme.LIGHT
            Theme.DARK -> AppTheme.DARK
        }
        ThemeManager.applyTheme(appTheme, systemDark)
    }

    // Restores both saved themes, falling back to AUTO for a missing or unknown value.
    fun loadSavedTheme(systemDark: Boolean) {
        val defaultName = "AUTO".lowercase(Locale.ROOT)
        val savedName = d_2.y?.getString("app_theme", defaultName)
        // A null d_2.y or an empty stored string also gives AUTO.
        val savedTheme = if (!savedName.isNullOrEmpty()) {
            Theme.values().firstOrNull { it.name.equals(savedName, ignoreCase = true) } ?: Theme.AUTO
        } else {
            Theme.AUTO
        }
        themeState.value = savedTheme

        val appDefaultName = "AUTO".lowercase(Locale.ROOT)
        // A null LegacyPrefs.prefs falls back to "auto" here.
        val appSavedName = LegacyPrefs.prefs?.getString("app_theme", appDefaultName) ?: appDefaultName
        val appSavedTheme = if (appSavedName.isNotEmpty()) {
            AppTheme.values().firstOrNull { it.name.equals(appSavedName, ignoreCase = true) } ?: AppTheme.AUTO
        } else {
            AppTheme.AUTO
        }
        ThemeManager.themeState.value = appSavedTheme
        // ThemeManager's legacy value is applied first, but setTheme below applies ThemeManager
        // again with the mapping of themeState.
        ThemeManager.applyTheme(ThemeManager.themeState.value, systemDark)
        // Going through setTheme also rewrites the saved name.
        setTheme(themeState.value, systemDark)
    }
}
