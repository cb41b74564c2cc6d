/*
 * Holds the chat's 23-colour palette as named fields, plus aliases that map further role names
 * onto those fields. A vararg constructor builds a palette from raw packed longs by position.
 * currentChatColors fetches the palette for the current composition.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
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
    /** The palette from packed colour values (Compose's `Color(argb)` as Java sees it), in the order above. */
    constructor(vararg packed: Long) : this(
        c(packed, 0), c(packed, 1), c(packed, 2), c(packed, 3), c(packed, 4), c(packed, 5), c(packed, 6), c(packed, 7),
        c(packed, 8), c(packed, 9), c(packed, 10), c(packed, 11), c(packed, 12), c(packed, 13), c(packed, 14), c(packed, 15),
        c(packed, 16), c(packed, 17), c(packed, 18), c(packed, 19), c(packed, 20), c(packed, 21), c(packed, 22),
    )

    /**
     * These are aliases, not extra colours, so changing primaryText also changes titleColor and
     * text.
     */
    val titleColor: Color get() = primaryText
    val bodyColor: Color get() = secondaryText
    val divider: Color get() = menuBorder
    val onButton: Color get() = accent
    val text: Color get() = primaryText
    val textSecondary: Color get() = secondaryText
    val hint: Color get() = thumbnailIcon
    val highlight: Color get() = buttonBackground

    private companion object {
        /**
         * toULong keeps the bits unchanged, so each long must already be Compose's packed colour
         * value. A missing index throws ArrayIndexOutOfBoundsException, and values past the 23rd
         * are ignored.
         */
        fun c(packed: LongArray, i: Int) = Color(packed[i].toULong())
    }
}

/** The palette of the system theme, or of [overrides.ThemeOverrides.darkThemeOverride] when it is set. */
@Composable
fun currentChatColors(): ChatColors = ColorPalettes.paletteFor(currentComposer)
