package app.localization

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.intl.Locale
import androidx.core.os.LocaleListCompat
import app.navigation.SuspendableRunner
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName
import strings.ColorScheme

object ItemNameProvider {

    @JvmField var currentLanguage = LanguagesName.ENGLISH
    @JvmField val colorScheme = mutableStateOf(LocalizedStrings.englishStrings)
    @JvmField val languageSelection = mutableStateOf(LanguagesName.SYSTEM)

    fun getColorScheme(): ColorScheme {
        return colorScheme.value
    }

    /**
     * Sets the current language.
     *
     * @param newLanguage The new language to set.
     */
    fun setLanguage(newLanguage: LanguagesName) {
        // A call with the language already current does nothing: no strings swap, no save, no
        // locale change. Since currentLanguage starts as ENGLISH, an early call with ENGLISH
        // persists and applies nothing.
        if (currentLanguage != newLanguage) {
            currentLanguage = newLanguage

            // Any language other than these three falls back to the English strings.
            val newColorScheme = when (newLanguage) {
                LanguagesName.ENGLISH -> LocalizedStrings.englishStrings
                LanguagesName.SPANISH -> LocalizedStrings.spanishStrings
                LanguagesName.PORTUGUESE -> LocalizedStrings.portugueseStrings
                else -> LocalizedStrings.englishStrings
            }

            colorScheme.value = newColorScheme


            val languageToSet = BufferedSink.getLanguageCodeForName(newLanguage.code)
            // Persist the resolved language code.
            BufferedSink.saveLanguage(languageToSet)

            // Apply the locale to the app's resources.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languageToSet))
        }
    }
    /**
     * Applies the user's language choice.
     *
     * @param chosenLanguagesName The name of the language chosen by the user.
     */
    fun applyLanguageChoice(chosenLanguagesName: LanguagesName) {
        // Resolve the actual language based on the choice.
        val languageToApply = chosenLanguagesName
        when (languageToApply) {
            LanguagesName.SYSTEM -> {
                // For SYSTEM option, resolve to the current locale
                val defaultLocale = Locale.current
                // SYSTEM resolves by the device locale's language code. Codes matching none of the
                // three fall back to ENGLISH.
                when (defaultLocale.language) {
                    LanguagesName.ENGLISH.code -> setLanguage(LanguagesName.ENGLISH)
                    LanguagesName.PORTUGUESE.code -> setLanguage(LanguagesName.PORTUGUESE)
                    LanguagesName.SPANISH.code -> setLanguage(LanguagesName.SPANISH)
                    else -> setLanguage(LanguagesName.ENGLISH)
                }

            }
            else -> {setLanguage(languageToApply)}
        }

        // Update the selected language state and persist the choice.
        languageSelection.value = chosenLanguagesName
        // This save runs after the one inside setLanguage, so the stored value ends up as the
        // chosen option's lowercased code. For SYSTEM, that is SYSTEM's code, not the resolved
        // language's.
        val languageForPrefs =languageSelection.value.code.lowercase()
        BufferedSink.saveLanguage(languageForPrefs)
        // Mirrors the choice into the other LanguagesName enum. Unmatched values map to ENGLISH.
        SuspendableRunner.changeLanguage(when(chosenLanguagesName) {
            LanguagesName.SYSTEM ->  com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName.SYSTEM
            LanguagesName.ENGLISH ->  com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName.ENGLISH
            LanguagesName.SPANISH ->  com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName.SPANISH
            LanguagesName.PORTUGUESE -> com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName.PORTUGUESE
            else -> com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName.ENGLISH
        })

    }
}
