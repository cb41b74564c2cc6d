/*
 * Draws the feedback dialog's bottom row as two equal halves. Cancel always calls onCancel. Send
 * calls onSubmit only while enabled is true, and otherwise shows in the secondary text colour.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.valronia.video_compressor.R

/** The feedback dialog's Cancel and Send; Send only while [enabled]. */
@Composable
fun feedbackButtons(enabled: Boolean, onCancel: () -> Unit, onSubmit: () -> Unit) {
    val colors = currentChatColors()
    Row(Modifier.fillMaxWidth()) {
        // Each box takes weight 1f, so the halves split the row evenly. Padding is applied after
        // clickable, so the padded band around the label is tappable too.
        Box(Modifier.weight(1f).clickable { onCancel() }.padding(vertical = Spacing.gap), contentAlignment = Alignment.Center) {
            Text(stringResource(android.R.string.cancel), color = colors.actionColor, style = TypographyStyles.button)
        }
        Box(
            Modifier.weight(1f).clickable(enabled = enabled) { onSubmit() }.padding(vertical = Spacing.gap),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                stringResource(R.string.iva_chat_send),
                color = if (enabled) colors.actionColor else colors.secondaryText,
                style = TypographyStyles.button,
            )
        }
    }
}
