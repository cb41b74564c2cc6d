/*
 * Used as a click lambda, it writes this item's index into the shared selection. The cast fails if
 * content's languageStore is not a LanguageSelection.
 */
package app.ui.language

import app.compose.lambdas.ComposeContent

/** Selects the language at [index] in the list this content draws (kind 1). */
class IndexedAction(@JvmField val content: ComposeContent, @JvmField val index: Int, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        (content.languageStore as LanguageSelection).selectedIndex.value = index
    }
}
