/*
 * A click handler that reads the chosen row from the content's language store and applies the
 * matching language.
 */
package app.ui.actions

import app.compose.lambdas.ComposeContent
import app.ui.language.LanguageSelection
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName
import language.LanguageState

/** Applies the language selected in the list this content draws (kind 1: the list's save button). */
class ButtonAction(@JvmField val content: ComposeContent, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        val index = (content.languageStore as LanguageSelection).selectedIndex.value
        // The index is used directly as a position in LanguagesName.values(), so the list's order
        // must match the enum's declaration order.
        LanguageState.applyLanguage(LanguagesName.values()[index])
    }
}
