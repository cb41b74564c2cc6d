package app.feedback.text

import androidx.compose.runtime.mutableStateOf
import app.feedback.text.FeedbackStrings.englishTexts
import app.feedback.text.FeedbackStrings.portugueseTexts
import app.feedback.text.FeedbackStrings.spanishTexts
import com.draranor.compose_rating_module.common.data.enums.LanguagesName

object LanguageManager {
    // Language state, initially SYSTEM
    val languageState = mutableStateOf(LanguagesName.SYSTEM)

    // Holds the localized strings
    val localeState = mutableStateOf(englishTexts)

    // Getter for the strings
    fun getLocaleValue() = localeState.value

    // Last applied language; setLanguage updates it and the strings
    var currentLanguage = LanguagesName.ENGLISH
    fun setLanguage(language: LanguagesName) {
        // Setting the same language again does nothing, so a redundant call causes no
        // recomposition.
        if (currentLanguage == language) return
        currentLanguage = language
        // Any language without its own table, such as SYSTEM, falls back to English.
        localeState.value = when (language) {
            LanguagesName.ENGLISH    -> englishTexts
            LanguagesName.SPANISH    -> spanishTexts
            LanguagesName.PORTUGUESE -> portugueseTexts
            else -> englishTexts
        }
    }
}
