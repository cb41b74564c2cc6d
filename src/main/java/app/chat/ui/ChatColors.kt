package app.chat.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The chat's colours, in the order [ColorPalettes] gives them. */
class ChatColors(
    val background: Color,
    val surface: Color,
    val border: Color,
    val accent: Color,
    val onUserBubble: Color,
    val primaryText: Color,
    val secondaryText: Color,
    val thumbnailIcon: Color,
    val menuBorder: Color,
    val userBubble: Color,
    val progressFill: Color,
    val buttonBackground: Color,
    val actionColor: Color,
    val cardBackground: Color,
    val menuBackground: Color,
    val inputBackground: Color,
    val assistantBubble: Color,
    val thumbnailPlaceholder: Color,
    val success: Color,
    val successPressed: Color,
    val danger: Color,
    val dangerContainer: Color,
    val onDangerContainer: Color,
) {
    val titleColor: Color get() = primaryText
    val bodyColor: Color get() = secondaryText
    val divider: Color get() = menuBorder
    val onButton: Color get() = accent
    val text: Color get() = primaryText
    val textSecondary: Color get() = secondaryText
    val hint: Color get() = thumbnailIcon
    val highlight: Color get() = buttonBackground
}

/** The palette of the system theme (the values of [ColorPalettes]). */
@Composable
fun currentChatColors(): ChatColors = if (isSystemInDarkTheme()) darkChatColors else lightChatColors

private fun palette(vararg argb: Long): ChatColors {
    val c = argb.map { Color(it) }
    return ChatColors(
        c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11],
        c[12], c[13], c[14], c[15], c[16], c[17], c[18], c[19], c[20], c[21], c[22],
    )
}

private val lightChatColors = palette(
    0xFFFFFFFF, 0xFFF2F2F7, 0xFFE9E9EB, 0xFF007AFF, 0xFFFFFFFF, 0xFF000000, 0xFF8E8E93, 0xFFAEAEB2,
    0xFFD1D1D6, 0xFF007AFF, 0xFF007AFF, 0xFFE3F0FF, 0xFF007AFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF,
    0xFFF2F2F7, 0xFFF2F2F7, 0xFF34C759, 0xFF2CA94C, 0xFFFF3B30, 0xFFFFD8D6, 0xFF5A0A06,
)

private val darkChatColors = palette(
    0xFF2C2C2E, 0xFF1C1C1E, 0xFF262626, 0xFF0A84FF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF98989E, 0xFF8E8E93,
    0xFF3A3A3C, 0xFF0A84FF, 0xFF0A84FF, 0xFF0A2A47, 0xFF5AB0FF, 0xFF2C2C2E, 0xFF3A3A3C, 0xFF1C1C1E,
    0xFF1C1C1E, 0xFF3A3A3C, 0xFF30D158, 0xFF29B24B, 0xFFFF453A, 0xFF5A0A06, 0xFFFFD8D6,
)
