/*
 * Fixed text styles, dialog spacing and the bubble shape for the chat UI. ChatBubbleShape passes
 * its corners in Compose's topStart, topEnd, bottomEnd, bottomStart order. The user's bubble
 * therefore has its small corner at the bottom end, and the assistant's at the bottom start.
 */
package app.chat.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The chat's text styles. */
object ChatTypography {
    val body = TextStyle(fontSize = 16.sp)
    val title = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    val subtitle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    val caption = TextStyle(fontSize = 12.sp)
    val overline = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Medium)
    val button = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
}

/** The dialogs' name for [ChatTypography]. */
typealias TypographyStyles = ChatTypography

/** The spacing of the chat's dialogs. */
object Spacing {
    val gap = 12.dp
    val horizontal = 20.dp
    val buttonGap = 8.dp
}

/** A message bubble: rounded, with the corner on the sender's side (the tail) kept small. */
fun ChatBubbleShape(isUser: Boolean): Shape =
    if (isUser) RoundedCornerShape(18.dp, 18.dp, 4.dp, 18.dp) else RoundedCornerShape(18.dp, 18.dp, 18.dp, 4.dp)
