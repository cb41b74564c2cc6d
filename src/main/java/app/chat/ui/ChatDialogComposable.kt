/*
 * Renders a chat feedback card from held state: while isLoading is true it shows thankYouMessage,
 * otherwise feedbackContent with the current text and selection, whose callbacks write straight
 * back into the same MutableState holders.
 */
package app.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ChatDialogComposable(
    val state: ChatColors,
    val cardActions: ChatCardActions,
    val isLoading: MutableState<Boolean>,
    val inputText: MutableState<String>,
    val selectedIds: MutableState<Set<String>>
) {
    /**
     * As a ColumnScope extension it can only be called from inside a Column's content.
     */
    @Composable
    fun ColumnScope.ChatDialogCard() {
        if (isLoading.value) {
            thankYouMessage(state)
        } else {
            feedbackContent(
                state = state,
                input = inputText.value,
                onInputChange = { inputText.value = it },
                actions = cardActions,
                selected = selectedIds.value,
                onSelect = { selectedIds.value = it }
            )
        }
    }
}
