/*
 * Draws a dialog whose card is clipped to 18dp rounded corners and filled with the chat colors'
 * background, holding padded content above unpadded actions.
 */
package app.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.chat.ui.currentChatColors

/** The chat's dialog frame: a rounded card with the [content] over its [actions]. */
object ColumnFactory {
    @Composable
    fun show(
        onDismissRequest: () -> Unit,
        contentPadding: PaddingValues,
        actions: @Composable () -> Unit,
        content: @Composable () -> Unit,
    ) {
        val colors = currentChatColors()
        // Dismissal goes to onDismissRequest; the caller decides whether to close the dialog.
        Dialog(onDismissRequest = onDismissRequest) {
            // Clipping before the background makes the background follow the rounded corners.
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(colors.background)) {
                // Only the content gets contentPadding; the actions span the card's full width.
                Column(Modifier.fillMaxWidth().padding(contentPadding)) { content() }
                actions()
            }
        }
    }
}
