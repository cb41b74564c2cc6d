/*
 * Two full-screen waiting states for the purchase screen, written as extensions on
 * PurchaseScreenContent so they can use its modifiers and texts helpers. Both stack a centred
 * message over a progress spinner and differ only in the string they show.
 */
package app.purchase2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppColors
import app.theme.AppStrings
import app.theme.AppTypography
import app.theme.Dimens
import app.ui.purchase.PurchaseScreenContent

// Centered "please wait" message with a progress spinner.
@Composable
internal fun PurchaseScreenContent.PleaseWaitContent() {
    Column(
        modifier = modifiers.fullScreen(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        texts.Text(
            text = AppStrings.current().please_wait,
            style = AppTypography.body,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
        // Gap and spinner sizes come from Dimens, so both waiting states share the same spacing
        // and spinner size.
        Spacer(Modifier.height(Dimens.spacing))
        // Colours are read from AppColors.current() during composition, so the spinner follows the
        // active theme, with the quinary neutral drawn as the track.
        CircularProgressIndicator(
            modifier = Modifier.size(Dimens.loaderSize),
            color = AppColors.current().neutralPrimary,
            strokeWidth = Dimens.strokeWidth,
            trackColor = AppColors.current().neutralQuinary,
        )
    }
}

// Centered message shown while the balance is being updated, with a progress spinner.
@Composable
internal fun PurchaseScreenContent.UpdatingBalanceContent() {
    // Same layout as PleaseWaitContent; keep the two in step so the states look alike.
    Column(
        modifier = modifiers.fullScreen(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        texts.Text(
            text = AppStrings.current().pleaseWaitUpdatingYourBalance,
            style = AppTypography.body,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
        Spacer(Modifier.height(Dimens.spacing))
        CircularProgressIndicator(
            modifier = Modifier.size(Dimens.loaderSize),
            color = AppColors.current().neutralPrimary,
            strokeWidth = Dimens.strokeWidth,
            trackColor = AppColors.current().neutralQuinary,
        )
    }
}
