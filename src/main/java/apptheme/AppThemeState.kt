package apptheme

import androidx.compose.runtime.mutableStateOf

/** Whether the app draws in dark colours; set from the system's night mode. */
object AppThemeState {
    val isDark = mutableStateOf(false)

    fun applyDarkMode(dark: Boolean) {
        isDark.value = dark
    }
}
