/*
 * Acts as a keyboard action callback that, when invoked, casts the focus manager to FocusOwner and
 * asks it to move focus.
 */
package app.melrevio

import focus.FocusManager
import focus.FocusOwner
import textfield.KeyboardActionScope

class KeyboardActionHandler(val focusManager: FocusManager, val variant: Int) : (KeyboardActionScope) -> Unit {

    override fun invoke(scope: KeyboardActionScope) {
        when (variant) {
            0 -> (focusManager as FocusOwner).moveFocus(8, false, true)
            else -> (focusManager as FocusOwner).moveFocus(8, false, true)
        }
    }
}
