/*
 * Builds one of two confirmation layouts as a composable lambda and wires its two tappable actions
 * to caller callbacks. A kind of 0 gives a rounded card with an icon header, body text and
 * right-aligned buttons. Any other kind gives a centred, width-capped panel whose two actions
 * split a bottom row. In both layouts the left action calls onPrimaryClick and the right action
 * calls onSecondaryClick. Colours come from the ChatColors palette passed in, and spacing and type
 * come from Spacing and TypographyStyles.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.ChatIcon as NamedIcon

/**
 * This is a plain function, not a composable: it returns a lambda that must be invoked inside
 * composition, because stringResource and the layout calls run only then. kind and the callbacks
 * are captured, so each call fixes the layout chosen for that lambda.
 */
internal fun ControlsContent(
    kind: Int,
    palette: ChatColors,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
): @Composable () -> Unit = {
    when (kind) {
        // Only the exact value 0 selects this card; every other value, negatives included, falls
        // through to else.
        0 -> {
            // Modifier order matters here: the first padding sits outside the clip and background,
            // so it leaves an uncoloured margin, while the final 24dp padding comes after the
            // background and insets the content inside the coloured shape.
            Column(
                modifier = Modifier
                    .padding(horizontal = Spacing.horizontal)
                    .fillMaxWidth(1F)
                    .clip(RoundedCornerShape(28.dp))
                    .background(palette.background)
                    .padding(24.dp),
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(Spacing.gap),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A 40dp circular badge whose fill is the accent colour at 16% opacity, so the
                    // full-strength accent icon stands out against a faint tint of the same
                    // colour.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(palette.accent.copy(alpha = 0.16F)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The icon is looked up by the name "stop" at 20dp, half the badge size,
                        // and centred by the Box.
                        NamedIcon("stop", 20.dp, palette.accent)
                    }
                    Text(
                        text = stringResource(2131952161),
                        color = palette.titleColor,
                        style = TypographyStyles.title.copy(fontSize = 19.sp),
                    )
                }
                Spacer(Modifier.height(Spacing.gap))
                Text(
                    text = stringResource(2131952160),
                    color = palette.bodyColor,
                    style = TypographyStyles.body.copy(fontSize = 14.sp),
                )
                // The gap before the buttons reuses the horizontal spacing value, which makes it
                // wider than the title-to-body gap above.
                Spacer(Modifier.height(Spacing.horizontal))
                Row(
                    modifier = Modifier.fillMaxWidth(1F),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The primary action has no background, so it reads as a text button. The clip
                    // comes before clickable, so the press ripple stays within the 22dp rounded
                    // shape.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(22.dp))
                            .clickable { onPrimaryClick() }
                            .padding(horizontal = Spacing.horizontal, vertical = Spacing.gap),
                    ) {
                        Text(
                            text = stringResource(2131952114),
                            color = palette.bodyColor,
                            style = TypographyStyles.button,
                        )
                    }
                    Spacer(Modifier.width(Spacing.buttonGap))
                    // The secondary action is the filled button. The background comes before
                    // clickable and padding, so the fill covers the padded area and the ripple is
                    // clipped to the same rounded shape.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(22.dp))
                            .background(palette.buttonBackground)
                            .clickable { onSecondaryClick() }
                            .padding(horizontal = 22.dp, vertical = Spacing.gap),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(2131952159),
                            color = palette.onButton,
                            style = TypographyStyles.button,
                        )
                    }
                }
            }
        }
        else -> {
            // widthIn(max = 310dp) is applied before fillMaxWidth, so the panel fills the
            // available width but never exceeds 310dp. The border uses the same 18dp shape as the
            // clip so that the outline follows the rounded corners.
            Column(
                modifier = Modifier
                    .padding(horizontal = Spacing.horizontal)
                    .widthIn(max = 310.dp)
                    .fillMaxWidth(1F)
                    .clip(RoundedCornerShape(18.dp))
                    .background(palette.background)
                    .border(0.5.dp, palette.divider, RoundedCornerShape(18.dp)),
            ) {
                // This inner column carries the text padding, so the divider and action row below
                // span the panel's full width edge to edge.
                Column(
                    modifier = Modifier.padding(horizontal = 22.dp, vertical = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(2131952116),
                        modifier = Modifier.fillMaxWidth(1F),
                        color = palette.titleColor,
                        textAlign = TextAlign.Center,
                        style = TypographyStyles.title.copy(fontSize = 18.sp),
                    )
                    Spacer(Modifier.height(7.dp))
                    Text(
                        text = stringResource(2131952115),
                        modifier = Modifier.fillMaxWidth(1F),
                        color = palette.bodyColor,
                        textAlign = TextAlign.Center,
                        style = TypographyStyles.body.copy(fontSize = 14.sp),
                    )
                }
                // Horizontal divider above the action row
                Box(
                    Modifier
                        .fillMaxWidth(1F)
                        .height(0.5.dp)
                        .background(palette.divider),
                )
                // Both actions use weight(1F), so after the 0.5dp divider takes its width the rest
                // of the row is split equally. For example, a 310dp panel gives each half
                // 154.75dp.
                Row(
                    modifier = Modifier.fillMaxWidth(1F),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // heightIn(min = 48dp) keeps the tap area at least 48dp tall even if the
                    // padded text is shorter, and clickable before padding makes the whole cell
                    // respond to taps.
                    Box(
                        modifier = Modifier
                            .weight(1F)
                            .heightIn(min = 48.dp)
                            .clickable { onPrimaryClick() }
                            .padding(vertical = Spacing.gap),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(2131952120),
                            color = palette.actionColor,
                            style = TypographyStyles.button,
                        )
                    }
                    // Vertical divider between the two actions
                    Box(
                        Modifier
                            .width(0.5.dp)
                            .height(48.dp)
                            .background(palette.divider),
                    )
                    // This mirrors the primary cell on the right half, using the same action
                    // colour, so the two choices differ only by label and position.
                    Box(
                        modifier = Modifier
                            .weight(1F)
                            .heightIn(min = 48.dp)
                            .clickable { onSecondaryClick() }
                            .padding(vertical = Spacing.gap),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(2131952062),
                            color = palette.actionColor,
                            style = TypographyStyles.button,
                        )
                    }
                }
            }
        }
    }
}
