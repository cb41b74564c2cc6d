/*
 * Adds action entries to a column menu. Play, compare and share appear only for a finished item,
 * while trash is shown for every state and uses the danger tint instead of the content color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

// Each action closes the menu before running its callback
@Composable
fun ColumnScope.MediaActionsMenu(
    item: ProcessingState,
    style: ChatColors,
    onPlay: () -> Unit,
    onCompare: () -> Unit,
    onShare: () -> Unit,
    onTrash: () -> Unit,
    state: MutableState<Boolean>
) {
    // Any ProcessingState other than DoneState skips this block, leaving trash as the only action.
    if (item is DoneState) {
        actionButton(
            icon = "play",
            label = stringResource(2131952125),
            tint = style.contentColor,
            colors = style,
            onClick = {
                state.value = false
                onPlay()
            }
        )
        actionButton(
            icon = "compare",
            label = stringResource(2131952068),
            tint = style.contentColor,
            colors = style,
            onClick = {
                state.value = false
                onCompare()
            }
        )
        actionButton(
            icon = "share",
            label = stringResource(2131952147),
            tint = style.contentColor,
            colors = style,
            onClick = {
                state.value = false
                onShare()
            }
        )
    }
    // Outside the DoneState check, so trash is always present and always listed last.
    actionButton(
        icon = "trash",
        label = stringResource(2131952079),
        tint = style.dangerColor,
        colors = style,
        onClick = {
            state.value = false
            onTrash()
        }
    )
}
