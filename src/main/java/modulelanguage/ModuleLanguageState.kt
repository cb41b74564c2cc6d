/*
 * Holds the module's language as Compose state, so anything composed from currentLanguage redraws
 * when applyLanguage sets a new value.
 */
package modulelanguage

import androidx.compose.runtime.mutableStateOf
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName

/** The language of the noise-reducer module (SYSTEM follows the device). */
object ModuleLanguageState {
    val currentLanguage = mutableStateOf(LanguagesName.SYSTEM)

    fun applyLanguage(language: LanguagesName) {
        currentLanguage.value = language
    }
}
