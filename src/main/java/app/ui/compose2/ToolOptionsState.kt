/*
 * Holds a scaled base size, a bordered and tinted box style, and a padded click modifier, with
 * sizes scaled by the smaller of ScreenDimens' two ratios and colors read from ThemeController.
 */
package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.Dimens
import app.navigation.ScreenDimens
import app.theme.ThemeController
import kotlin.math.min

class ToolOptionsState {
    /**
     * With ratios 1.2 and 0.9, min picks 0.9, giving 0.9 * 362 = 325.8; this is computed once,
     * when the instance is built.
     */
    @JvmField
    val baseSize = min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 362

/**
 * A getter, so each read rebuilds the modifier with the current theme colors; width and height are
 * 174 and 90 times the smaller ratio.
 */
val styledModifier: Modifier
    get() {
        val cornerRadius = Dimens.cornerRadius
        // The 65% backgroundColor is drawn over the first background, and padding comes last so it
        // insets the content without shrinking the border or the fills.
        return Modifier
            .border(
                Dimens.borderWidth,
                ThemeController.getColorScheme().borderColor,
                RoundedCornerShape(cornerRadius),
            )
            .width((min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 174).dp)
            .height((min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 90).dp)
            .background(
                color = Color.d,
                shape = RoundedCornerShape(cornerRadius),
            )
            .background(
                color = ThemeController.getColorScheme().backgroundColor.copy(alpha = 0.65f),
                shape = RoundedCornerShape(cornerRadius),
            )
            .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding)
    }

    /**
     * hitTargetModifier puts padding before clickable, so the padded margin lies outside the
     * clickable area, and indication = null draws no press feedback.
     */
    companion object {
        val overlayColor: Color = Color(0xFFEE681F).copy(alpha = 0.3f)

        /** Padded click target without an indication. */
        @JvmStatic
        fun hitTargetModifier(onClick: () -> Unit): Modifier =
            Modifier
                .padding(Dimens.horizontalPadding)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { onClick() },
                )
    }
}
