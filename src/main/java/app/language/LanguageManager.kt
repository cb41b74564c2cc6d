/*
 * Keeps one app-wide language and publishes its ad message set as Compose state, so readers of
 * languageState recompose when setLanguage swaps it.
 */
package app.language

import androidx.compose.runtime.mutableStateOf
import com.draranor.composeAdModule.common.data.enums.LanguagesName

object LanguageManager {
    private var currentLanguage = LanguagesName.ENGLISH
    val languageState = mutableStateOf(AdMessages.englishAdMessages)
    val systemLanguageState = mutableStateOf(LanguagesName.SYSTEM)
    fun getLocaleValue() = languageState.value

    fun setLanguage(language: LanguagesName) {
        // Selecting the current language again returns early without touching languageState.
        if (currentLanguage == language) return
        currentLanguage = language
        languageState.value = when (language) {
            LanguagesName.SPANISH -> {
                AdMessages.spanishAdMessages
            }

            LanguagesName.PORTUGUESE -> {
                AdMessages.portugueseAdMessages
            }

            else -> {
                // Every other language, SYSTEM included, falls back to the English messages.
                AdMessages.englishAdMessages
            }

        }
    }
}
