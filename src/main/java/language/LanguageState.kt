/*
 * Keeps the chosen app language as Compose state and applies it as the app-wide locale through
 * AppCompatDelegate.
 */
package language

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.LocaleListCompat
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName

/** The app language the user chose (SYSTEM follows the device), applied as the app's locale. */
object LanguageState {
    /**
     * Compose state, so composables that read it redraw when the language changes.
     */
    val currentLanguage = mutableStateOf(LanguagesName.SYSTEM)

    fun applyLanguage(language: LanguagesName) {
        currentLanguage.value = language
        // SYSTEM becomes an empty tag list, which clears the app's own locale so the device's
        // locale applies.
        val tags = if (language == LanguagesName.SYSTEM) "" else language.code
        // Setting the locales the app already has would only restart its screens.
        if (AppCompatDelegate.getApplicationLocales().toLanguageTags() != tags) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tags))
        }
    }
}
