/*
 * Starts at index 0, so the first language stays selected until an IndexedAction writes another
 * index.
 */
package app.ui.language

import kotlinx.coroutines.flow.MutableStateFlow

/** The index of the language selected in a language list, shown by each item of that list. */
class LanguageSelection(@JvmField val host: Any?) {
    @JvmField val selectedIndex = MutableStateFlow(0)
}
