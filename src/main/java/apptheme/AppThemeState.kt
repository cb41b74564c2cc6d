/*
 * The dark flag is Compose state, so readers recompose when applyDarkMode runs; anything but dark
 * or light, including a null d_2.y, takes systemDark.
 */
package apptheme

import androidx.compose.runtime.mutableStateOf
import com.bumptech.glide.d_2

/**
 * Whether the app draws in dark colours: the theme saved in APP_DATA ("app_theme": light, dark or
 * auto), where auto (or none saved) follows the system's night mode.
 */
object AppThemeState {
    val isDark = mutableStateOf(false)

    fun applyDarkMode(systemDark: Boolean) {
        isDark.value = when (d_2.y?.getString("app_theme", "auto")) {
            "dark" -> true
            "light" -> false
            else -> systemDark
        }
    }
}
