/*
 * Renders one piece, or a fixed card layout, of a ViewBinder, chosen by caseIndex, which defaults
 * to 1. Case 1 builds a rounded card whose every size scales with the smaller screen factor. Cases
 * 0 and 2 both draw the dialog, and any index that is negative or above 4 draws the footer.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.binding.ViewBinder
import app.ui.constants.ScreenScale
import app.ui.theme.AppColors
import kotlin.math.min

class ComposeLambda(
    val content: ViewBinder,
    val caseIndex: Int = 1
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (caseIndex) {
            0 -> content.composeDialog()
            1 -> {
                // All sizes scale with the smaller of the two screen scale factors
                val minDim = min(ScreenScale.widthScale, ScreenScale.heightScale).toFloat()
                // With widthScale 1.2 and heightScale 0.9 the factor is 0.9, giving a 252 by 255.6
                // dp card with 14.4 dp corners and 18 dp padding.
                Column(
                    modifier = Modifier
                        .width((minDim * 280).dp)
                        .height((minDim * 284).dp)
                        .background(AppColors.palette.cardBackground, RoundedCornerShape((minDim * 16).dp))
                        .padding((minDim * 20).dp),
                    verticalArrangement = Arrangement.spacedBy((minDim * 20).dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Icon and footer sit together 24 scaled dp apart, and this group is placed
                    // above the header with 20 scaled dp between them, so the header renders last.
                    Column(
                        verticalArrangement = Arrangement.spacedBy((minDim * 24).dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        content.composeIcon()
                        content.composeFooter()
                    }
                    content.composeHeader()
                }
            }
            2 -> content.composeDialog()
            3 -> content.composeHeader()
            4 -> content.composeIcon()
            else -> content.composeFooter()
        }
    }
}
