/*
 * Draws a row of two rounded, clickable surfaces whose fills trade places on the enabled flag. The
 * first surface is filled with the theme highlight only when enabled is false, and the second only
 * when it is true; the other one stays transparent. Taps on the first surface go to the listener's
 * onPrimaryOptionClick, and taps on the second go to onOkOptionClick.
 */
package app.functions

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.clicks.clickableModifier
import app.screens2.MediaScreenHandler
import app.theme.ThemeController
import app.ui.theme.Dimens
import app.navigation.ScreenDimens
import kotlin.math.min

class ActionButtonsContent(private val enabled: Boolean, private val listener: MediaScreenHandler) {

    @Composable
    fun Content() {
        // The smaller of the two screen ratios is used, so the corner radius follows the tighter
        // screen axis; for example, heightRatio 1.2 and widthRatio 0.9 give scale 0.9.
        val scale = min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat()
        // The value is used only as the corner radius of both surfaces; a scale of 0.9 gives 4.5,
        // so the corners are rounded by 4.5dp.
        val buttonHeight = scale * 5
        // This is the inverse of the OK button's condition, so exactly one of the two surfaces is
        // highlighted at any time.
        val primaryColor = if (!enabled)
            ThemeController.colorScheme().highlight else Color.Transparent
        val onClickPrimary: () -> Unit = { listener.onPrimaryOptionClick() }

        Row(verticalAlignment = Alignment.CenterVertically) {

            Surface(
                modifier = Modifier.padding(Dimens.spacingMedium)
                    .clickableModifier(onClickPrimary),
                shape = RoundedCornerShape(buttonHeight.dp),
                color = primaryColor
            ) {
                PrimaryOptionLabel(enabled)
            }

            val okContainerColor = if (enabled)
                ThemeController.colorScheme().highlight else Color.Transparent
            val onClickOk: () -> Unit = { listener.onOkOptionClick() }

            Surface(
                modifier = Modifier.padding(Dimens.spacingMedium)
                    .clickableModifier(onClickOk),
                shape = RoundedCornerShape(buttonHeight.dp),
                color = okContainerColor
            ) {
                OkOptionLabel(enabled)
            }
        }
    }
}
