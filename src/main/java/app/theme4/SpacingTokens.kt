/*
 * Screen-scaled layout tokens. The companion stores plain floats derived from the smaller
 * ScreenDimens ratio. The instance getters turn a few of them into Dp for the AI tools screen.
 * cardModifier builds a card's Modifier chain from the same tokens and ThemeManager's colour
 * tokens.
 */
package app.theme4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation.ScreenDimens
import app.theme2.ThemeManager

/**
 * Every token is computed once at class load. Later changes to the ScreenDimens ratios do not
 * reach them.
 */
class SpacingTokens {
    // The AI tools screen's spacings, from the tokens below.
    val labelSpacing: Dp get() = smallPadding.dp
    /**
     * The Companion qualifier matters here: this property has the same name as the companion
     * field, and an unqualified itemSpacing would resolve to this getter, so it would call itself
     * without end.
     */
    val itemSpacing: Dp get() = Companion.itemSpacing.dp
    val sectionSpacing: Dp get() = Companion.sectionSpacing.dp
    /**
     * Both axes use the same screenPadding token, so vertical and horizontal padding are always
     * equal.
     */
    val verticalPadding: Dp get() = screenPadding.dp
    val horizontalPadding: Dp get() = screenPadding.dp

    companion object {
        // Each token is a base size scaled by the smaller screen ratio.
        // Worked example: ratios 1.2 and 0.9 give a min of 0.9, so screenPadding is about 18,
        // buttonHeight about 39.6 and indicatorHeight about 2.7. A ratio below 1 shrinks every token
        // alike.
        private val scale: Float = Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat()

        /**
         * Each token is a unitless Float, and callers add .dp. JvmField exposes it to Java as a
         * static field. scale must be declared above these fields because they read it while the
         * companion initialises.
         */
        @JvmField val screenPadding: Float = scale * 20.0F
        @JvmField val itemSpacing: Float = scale * 12.0F
        @JvmField val sectionSpacing: Float = scale * 16.0F
        @JvmField val iconPadding: Float = scale * 12.0F
        @JvmField val textSpacing: Float = scale * 12.0F
        @JvmField val cardCornerRadius: Float = scale * 16.0F
        @JvmField val cardPadding: Float = scale * 16.0F
        @JvmField val rowSpacing: Float = scale * 14.0F
        @JvmField val indicatorHeight: Float = scale * 3.0F
        @JvmField val smallPadding: Float = scale * 8.0F
        @JvmField val iconSize: Float = scale * 40.0F
        @JvmField val headerPadding: Float = scale * 20.0F
        @JvmField val buttonHeight: Float = scale * 44.0F
        @JvmField val buttonCornerRadius: Float = scale * 12.0F
        @JvmField val largeIconSize: Float = scale * 24.0F
        @JvmField val smallIconSize: Float = scale * 18.0F
        @JvmField val chipPadding: Float = scale * 10.0F
        @JvmField val chipSpacing: Float = scale * 8.0F

        /**
         * Builds the card chain: a border with cardCornerRadius corners, the current scheme's surface
         * colour, the optional click step, then cardPadding.
         */
        @JvmStatic
        fun cardModifier(onClick: (() -> Any?)?): Modifier {
            // A null onClick leaves the click step as the bare companion, so the card still builds, just
            // without the wrapper.
            val clickModifier = if (onClick != null) Modifier.clickable { onClick() } else Modifier
            // The chain is built inside out. cardPadding is the outermost call, and the click step is
            // attached after the background.
            return Modifier.fillMaxWidth(1.0F).clip(RoundedCornerShape(cardCornerRadius.dp))
                .background(ThemeManager.getColorTokens().bgElevationPrimary, RectangleShape)
                .then(clickModifier).padding(cardPadding.dp)
        }
    }
}
