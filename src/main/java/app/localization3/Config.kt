/*
 * Keeps the chosen language and its text set as Compose state: applyLanguage resolves a choice
 * (SYSTEM through the device locale), setLanguage swaps in the matching strings, and the raw
 * choice is saved to preferences.
 */
package app.localization3

import androidx.compose.runtime.mutableStateOf
import appprefs.PrefsHolder
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.LocalizationModel

object Config {
    private val selectedLanguageState = mutableStateOf(LanguagesName.SYSTEM)
    /**
     * Starts as ENGLISH while the texts start as DEFAULT, so a first switch to English changes
     * nothing.
     */
    var currentLanguage = LanguagesName.ENGLISH
        private set

    private val localizationState = mutableStateOf(LocalizationStrings3.DEFAULT)

    val localization: LocalizationModel
        get() = localizationState.value

    /** The current language's texts, as the Java callers ask for them. */
    @JvmStatic
    fun getInstance(): LocalizationModel = localization

    private fun setLanguage(languageName: LanguagesName) {
        // Repeat choices return here, leaving the state untouched and its observers unnotified.
        if (currentLanguage == languageName) return

        currentLanguage = languageName

        // Update the getter to reflect new language changes
        val localizationModel = when (currentLanguage) {
            // SYSTEM never arrives here from applyLanguage; any unlisted language falls to
            // DEFAULT, the same set English uses.
            LanguagesName.ENGLISH -> LocalizationStrings3.DEFAULT
            LanguagesName.SPANISH -> LocalizationStrings2.spanishStrings
            LanguagesName.PORTUGUESE -> LocalizationStrings.strings

            else -> LocalizationStrings3.DEFAULT
        }

        localizationState.value = localizationModel // notify state observers, like UI
    }


    /**
     * Stores the choice itself, so SYSTEM is saved as SYSTEM's code in lower case while
     * currentLanguage holds the resolved language; a null editor skips saving.
     */
    fun applyLanguage(chosenLanguagesName: LanguagesName) {
        when (chosenLanguagesName) {
            LanguagesName.SYSTEM -> {
                // Compares only the language part of the default locale with each code; a locale
                // matching none of the three resolves to English.
                when (java.util.Locale.getDefault().language) {
                    LanguagesName.ENGLISH.code -> setLanguage(LanguagesName.ENGLISH)
                    LanguagesName.PORTUGUESE.code -> setLanguage(LanguagesName.PORTUGUESE)
                    LanguagesName.SPANISH.code -> setLanguage(LanguagesName.SPANISH)
                    else -> setLanguage(LanguagesName.ENGLISH)
                }
            }
            LanguagesName.ENGLISH -> setLanguage(LanguagesName.ENGLISH)
            LanguagesName.SPANISH -> setLanguage(LanguagesName.SPANISH)
            LanguagesName.PORTUGUESE -> setLanguage(LanguagesName.PORTUGUESE)
        }

        // update selected language state for UI
        selectedLanguageState.value = chosenLanguagesName

        // ! update in shared preferences

        PrefsHolder.editor
            ?.putString(
                "app_language",
                selectedLanguageState.value.code.lowercase()
            )
            ?.apply()


    }

}
