/*
 * Builds a confirmation dialog in Compose. ConfirmDialog draws a rounded card and stacks three
 * parts in a column: the heading row from showMessage, the body text from showTitle, and the
 * two-button row from ResultScreen. ResultScreen puts the negative ActionButton on the left and
 * the positive LoadingIndicator on the right, filled with positiveColor. All sizes that depend on
 * the screen use the smaller of ScreenScale.widthScale and heightScale. Closing the dialog calls
 * the same onNegative callback as the negative button.
 */
package app.actions2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.assistant.config.ExtraBillingParams
import app.theme.colors.ColorTokens
import app.theme.dimens.SpacingTokens
import app.text.TextStyleDefaults
import app.util.ScreenScale

object DialogComposables {

    /**
     * This single instance is shared by every composable in the object. Its Label, BorderedButton
     * and Heading draw all of the dialog's text and buttons.
     */
    private val extraBillingPrameters = ExtraBillingParams()

    @Composable
    fun ResultScreen(
        positiveText: String,
        negativeText: String,
        positiveColor: Color,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ) {
        // Both buttons get weight 1f, so each takes half of the row width left after the
        // itemSpacing gap.
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.itemSpacing)
        ) {
            ActionButton(
                modifier = Modifier.weight(1f),
                text = negativeText,
                onClick = onNegative
            )
            LoadingIndicator(
                modifier = Modifier.weight(1f),
                text = positiveText,
                positiveColor = positiveColor,
                onClick = onPositive
            )
        }
    }

    @Composable
    fun showTitle(text: String) {
        // Int.MAX_VALUE sets no practical line limit, so a long body can wrap over as many lines
        // as it needs.
        extraBillingPrameters.Label(
            text = text,
            style = TextStyleDefaults.regular14,
            color = ColorTokens.colors.textColor,
            maxLines = Int.MAX_VALUE
        )
    }

    @Composable
    fun ActionButton(
        modifier: Modifier,
        text: String,
        onClick: () -> Unit
    ) {
        // Border width scales with the screen size
        val border = BorderStroke(
            (minOf(ScreenScale.widthScale, ScreenScale.heightScale) * 1).dp,
            ColorTokens.colors.border
        )
        // The click is wrapped in a new lambda that calls onClick when the button is pressed.
        extraBillingPrameters.BorderedButton(
            modifier = modifier,
            border = border,
            onClick = { onClick() }
        ) {
            Text(
                text = text,
            )
        }
    }

    @Composable
    fun LoadingIndicator(
        modifier: Modifier,
        text: String,
        positiveColor: Color,
        onClick: () -> Unit
    ) {
        val border = BorderStroke(
            (minOf(ScreenScale.widthScale, ScreenScale.heightScale) * 1).dp,
            ColorTokens.colors.border
        )
        // Only the fill differs from ActionButton: the background becomes positiveColor. The
        // border is built the same way and uses the same border color.
        val colors = ButtonDefaults.buttonColors(backgroundColor = positiveColor)
        extraBillingPrameters.BorderedButton(
            modifier = modifier,
            border = border,
            colors = colors,
            onClick = { onClick() }
        ) {
            Text(
                text = text,
            )
        }
    }

    @Composable
    fun ConfirmDialog(
        title: String,
        subtitle: String,
        body: String,
        positiveText: String,
        negativeText: String = "Cancel",
        positiveColor: Color,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ) {
        // A back press or a tap outside the card calls onNegative, so dismissing the dialog acts
        // like the negative button.
        Dialog(
            onDismissRequest = { onNegative() }
        ) {
            // The width is 280dp times the smaller scale. For example, widthScale 1.2 and
            // heightScale 0.9 give 0.9 × 280 = 252dp, so the card fits the tighter screen
            // dimension.
            Column(
                modifier = Modifier
                    .width((minOf(ScreenScale.widthScale, ScreenScale.heightScale) * 280).dp)
                    .wrapContentHeight()
                    .background(
                        color = ColorTokens.colors.dialogBackground,
                        shape = RoundedCornerShape(SpacingTokens.itemSpacing)
                    )
                    .padding(SpacingTokens.contentPadding)
            ) {
                showMessage(
                    title = title,
                    subtitle = subtitle
                )
                // headerSpacing separates the heading row from the body text, and contentPadding
                // separates the body from the buttons.
                Spacer(modifier = Modifier.height(SpacingTokens.headerSpacing))
                showTitle(body)
                Spacer(modifier = Modifier.height(SpacingTokens.contentPadding))
                // If the caller omits negativeText, the left button shows "Cancel".
                ResultScreen(
                    positiveText = positiveText,
                    negativeText = negativeText,
                    positiveColor = positiveColor,
                    onPositive = onPositive,
                    onNegative = onNegative
                )
            }
        }
    }

    @Composable
    fun showMessage(
        title: String,
        subtitle: String
    ) {
        Row(
            modifier = Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title goes into a square box sized at 24dp times the smaller scale, which is
            // 21.6dp at a scale of 0.9, and is drawn in the titleText color.
            extraBillingPrameters.Heading(
                title,
                Modifier.size((minOf(ScreenScale.widthScale, ScreenScale.heightScale) * 24).dp),
                ColorTokens.colors.titleText
            )
            Spacer(modifier = Modifier.width(SpacingTokens.iconSpacing))
            // The subtitle sits beside the title after iconSpacing, in bold 16. Wrapping the Row's
            // content and centering it vertically keeps the two aligned.
            extraBillingPrameters.Label(
                text = subtitle,
                style = TextStyleDefaults.bold16,
            )
        }
    }


}
