/*
 * Supplies a lazy list's item block as a plain function object. Invoking it with the list scope
 * adds one item per LanguagesName value, in declaration order, and each item asks the
 * ComposeContent to draw that language with its index.
 */
package app.ui.runtime

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import app.compose.lambdas.ComposeContent
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName

/** The items of a list that a ComposeContent draws; kind 3 is the language list, one row per language. */
class ListContent(@JvmField val content: ComposeContent, @JvmField val kind: Int) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // kind is not read here, so every instance emits the language rows whatever kind it was
        // built with.
        scope.itemsIndexed(LanguagesName.values()) { index, language ->
            content.drawLanguageItem(language, index)
        }
    }
}
