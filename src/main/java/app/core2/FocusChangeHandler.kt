/*
 * Reacts to focus events for a text field whose state lives in an AnimationStateHolder, ignoring
 * any event that repeats the focus it already has. On a real change, the new value is written into
 * the holder first, because the checks after it read focus back through hasFocus.
 */
package app.core2

import focus.FocusState
import input.InputMapping
import input.InputOptions
import input.InputService
import input.InputValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import requests.FocusEventSink
import runtime.MutableState
import selection.AnimationSpec
import tasks.FocusCoroutine

/**
 * Focus listener of a text field: stores the new focus state, starts or stops input handling,
 * launches a coroutine once focus is gained and clears [popupController] once it is lost.
 */
class FocusChangeHandler(
    val state: AnimationStateHolder,
    val enabledOnFocus: Boolean,
    val stateHolder: InputService,
    val focusRequester: InputValue,
    val keyboardController: InputOptions,
    val selectionState: InputMapping,
    val popupController: AnimationSpec,
    val scope: CoroutineScope,
    val focusEvents: FocusEventSink,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val focusState = p1 as FocusState
        if (state.hasFocus() != focusState.isFocused) {
            val isFocused = focusState.isFocused
            (state.focused as MutableState).value = isFocused
            // Input starts only when focus was just gained and enabledOnFocus is set. Losing
            // focus, or gaining it with the flag off, stops input.
            if (state.hasFocus() && enabledOnFocus) {
                ItemGroup.startInput(stateHolder, state, focusRequester, keyboardController, selectionState)
            } else {
                ItemGroup.stopInput(state)
            }
            if (focusState.isFocused) {
                val layoutResult = state.layoutResult()
                layoutResult?.let {
                    // The coroutine is launched only if a layout result already exists. Without
                    // one, focus is still recorded but no task runs.
                    val task = FocusCoroutine(focusEvents, focusRequester, state, it, selectionState, null, 5)
                    scope.launch(block = task)
                }
            }
            if (!focusState.isFocused) {
                popupController.update(null)
            }
        }
        return Unit
    }
}
