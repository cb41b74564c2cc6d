/*
 * Builds composable content lambdas for a two-entry action menu and a preview panel. Menu entries
 * wrap their callbacks in DismissAction along with the shared Boolean state n and an index of 0 or
 * 1. The panel shows the current entry or, failing that, the previous one.
 */
package app.chat.ui

import L1.h0_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.chat.preview.PreviewPanel

/**
 * Each DismissAction is remembered keyed on its callback, so passing a new onPlay or onShare
 * lambda builds a new one, while recompositions with the same lambda reuse it.
 */
internal fun actionMenuContent(
    item: ChatColors,
    onPlay: () -> Unit,
    onShare: () -> Unit,
    n: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    val name = stringResource(R.string.action_play)
    ActionMenuItem(
        "play",
        name,
        item.contentColor,
        item,
        remember(onPlay) { DismissAction(onPlay, n, 0) },
    )
    ActionMenuItem(
        "share",
        stringResource(R.string.action_share),
        item.contentColor,
        item,
        remember(onShare) { DismissAction(onShare, n, 1) },
    )
}

internal fun previewPanelContent(
    entry: MutableState<PanelEntry?>,
    previousEntry: MutableState<PanelEntry?>,
    item: ChatColors,
    controller: h0_2,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    // Falls back to the second state when the first holds no entry.
    val shown = entry.value ?: previousEntry.value
    if (shown != null) {
        // Nothing is drawn when both states are null, and both PanelAction instances are rebuilt
        // only when controller changes.
        PreviewPanel(
            shown,
            item,
            remember(controller) { PanelAction(8, controller) },
            remember(controller) { PanelAction(9, controller) },
        )
    }
}
