package language

import androidx.compose.runtime.mutableStateOf
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName

/** The app language the user chose (SYSTEM follows the device). */
object LanguageState {
    val currentLanguage = mutableStateOf(LanguagesName.SYSTEM)

    fun applyLanguage(language: LanguagesName) {
        currentLanguage.value = language
    }
}
