/*
 * Renders one label as a composable whose layout is chosen by kind: a chat label, a row with an
 * add icon, a dotted row with a prefix, a badge, styled settings text, or LabelText for any other
 * value. Both secondary constructors drop their extra argument, so only label and kind reach the
 * output. Colors are read from ThemeController.currentTheme() on each composition. Several sizes
 * scale by the smaller of the two ScreenDimens scale factors, so the element shrinks along with
 * the tighter screen axis.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.colors.ColorDefaults
import app.common.LabelBadge
import app.compressor.settings.SettingsComponents
import app.navigation.ScreenDimens
import app.screen.ScreenState
import app.spacing.SpacingDefaults
import app.text.TextStyleDefaults
import app.theme.ThemeController
import app.ui.theme.Dimens
import app.widgets.LabelText
import com.valronia.video_compressor.R

class ComposeScreenLambda(
    val label: String,
    val kind: Int
) {
    /**
     * The screen argument is discarded, so instances built with different screens but the same
     * label and kind render identically.
     */
    constructor(@Suppress("UNUSED_PARAMETER") screen: ScreenState, label: String, kind: Int) : this(label, kind)

    /**
     * The variant argument is discarded the same way, and it sits between label and kind, so
     * callers must pass arguments in that order.
     */
    constructor(label: String, @Suppress("UNUSED_PARAMETER") variant: Int, kind: Int) : this(label, kind)

    /**
     * Being composable, this must be called from within a composition. Kind is a fixed val, so
     * each recomposition redraws the same branch with the current theme and scale values.
     */
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> ChatLabel(label)

            1 -> {
                // Kinds 1, 2 and 3 build identical rows, so a change meant for all three must be
                // made in each branch.
                Row(
                    modifier = Modifier.padding(horizontal = Dimens.contentPadding, vertical = Dimens.verticalPadding),
                    horizontalArrangement = Arrangement.g,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = label,
                        color = ThemeController.currentTheme().primaryText,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.A
                    )
                    // The icon size is the smaller scale factor times 18 dp: a width scale of 1.2
                    // and a height scale of 0.9 give 16.2 dp. A null content description means
                    // accessibility services do not announce the icon, so the label text carries
                    // the meaning.
                    Icon(
                        painter = painterResource(R.drawable.ic_add),
                        contentDescription = null,
                        modifier = Modifier.size(
                            (minOf(ScreenDimens.widthScale, ScreenDimens.heightScale).toFloat() * 18).dp
                        ),
                        tint = ThemeController.currentTheme().secondaryText
                    )
                }
            }

            2 -> {
                Row(
                    modifier = Modifier.padding(horizontal = Dimens.contentPadding, vertical = Dimens.verticalPadding),
                    horizontalArrangement = Arrangement.g,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = label,
                        color = ThemeController.currentTheme().primaryText,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.A
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_add),
                        contentDescription = null,
                        modifier = Modifier.size(
                            (minOf(ScreenDimens.widthScale, ScreenDimens.heightScale).toFloat() * 18).dp
                        ),
                        tint = ThemeController.currentTheme().secondaryText
                    )
                }
            }

            3 -> {
                Row(
                    modifier = Modifier.padding(horizontal = Dimens.contentPadding, vertical = Dimens.verticalPadding),
                    horizontalArrangement = Arrangement.g,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = label,
                        color = ThemeController.currentTheme().primaryText,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.A
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_add),
                        contentDescription = null,
                        modifier = Modifier.size(
                            (minOf(ScreenDimens.widthScale, ScreenDimens.heightScale).toFloat() * 18).dp
                        ),
                        tint = ThemeController.currentTheme().secondaryText
                    )
                }
            }

            4 -> {
                // Horizontal padding scales the same way with a factor of 14, so a scale of 1.0
                // gives 14 dp. Vertical padding stays at the fixed content padding.
                Row(
                    modifier = Modifier.padding(
                        horizontal = (minOf(ScreenDimens.widthScale, ScreenDimens.heightScale).toFloat() * 14).dp,
                        vertical = Dimens.contentPadding
                    ),
                    horizontalArrangement = Arrangement.e,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_dot),
                        contentDescription = null,
                        modifier = Modifier.size(Dimens.iconSize),
                        tint = ThemeController.currentTheme().accent
                    )
                    // A fixed icon spacing separates the accent dot from the prefix text.
                    Spacer(Modifier.width(Dimens.iconSpacing))
                    // The resource string is localized, but the appended colon and space are not,
                    // so every locale shows this separator before the label.
                    Text(
                        text = stringResource(2131951878) + ": ",
                        color = ThemeController.currentTheme().primaryText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.B
                    )
                    // The label is drawn in the accent color so it stands apart from the prefix in
                    // the primary color.
                    Text(
                        text = label,
                        color = ThemeController.currentTheme().accent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.C
                    )
                }
            }

            // Like kind 0, this branch leaves all styling to the called composable.
            5 -> LabelBadge(label)

            6 -> {
                // Unlike kinds 1 to 4, the padding, spacer and icon sizes here are fixed dp values
                // that do not follow the screen scale factors.
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = label,
                        color = ThemeController.currentTheme().secondaryText,
                        fontSize = 14.sp
                    )
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_add),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = ThemeController.currentTheme().secondaryText
                    )
                }
            }

            // Kinds 7 and 8 differ only in that kind 7 passes the secondary palette color, while
            // kind 8 keeps the default color of StyledText.
            7 -> SettingsComponents.StyledText(
                text = label,
                style = TextStyleDefaults.body,
                color = ColorDefaults.palette.secondary,
                modifier = Modifier.padding(vertical = SpacingDefaults.small)
            )

            8 -> SettingsComponents.StyledText(
                text = label,
                style = TextStyleDefaults.body,
                modifier = Modifier.padding(vertical = SpacingDefaults.small)
            )

            else -> LabelText(label)
        }
    }
}
