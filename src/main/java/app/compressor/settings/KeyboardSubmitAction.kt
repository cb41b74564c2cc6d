/*
 * Handles the keyboard submit action for the form by calling validateAndCheck with the form
 * inputs. If it passes, onSubmit receives textState's value run through Vg.m_2.c2, plus the
 * toggleState flag, and dismissOrRun then receives keyboardState and onDone.
 */
package app.compressor.settings

import O.X_2
import R0.J0_2
import g0.Y_2

class KeyboardSubmitAction(
    @JvmField val onSubmit: (String, Boolean) -> Unit,
    @JvmField val enabled: Boolean,
    @JvmField val onValueChange: (String) -> Unit,
    @JvmField val value: String,
    @JvmField val tag: String,
    @JvmField val label: String,
    @JvmField val textState: Y_2<String>,
    @JvmField val focusState: Y_2<String>,
    @JvmField val passwordState: Y_2<Boolean>,
    @JvmField val toggleState: Y_2<Boolean>,
    @JvmField val keyboardState: J0_2,
    @JvmField val onDone: () -> Unit,
) : (X_2) -> Unit {

    override fun invoke(scope: X_2) {
        val validValue = validateAndCheck(
            enabled = enabled,
            onValueChange = onValueChange,
            value = value,
            tag = tag,
            label = label,
            textState = textState,
            focusState = focusState,
            passwordState = passwordState,
        )
        // When validation fails, onSubmit and dismissOrRun are both skipped, so nothing is
        // submitted.
        if (!validValue) return
        // Both state values are read at this moment rather than when the object was built, so the
        // latest text and toggle are the ones submitted.
        onSubmit(Vg.m_2.c2(textState.value).toString(), getBooleanValue(toggleState))
        dismissOrRun(keyboardState, onDone)
    }
}
