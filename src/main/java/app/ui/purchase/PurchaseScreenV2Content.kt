/*
 * Draws the premium offer screen from a UiState and three callbacks and keeps no state of its own,
 * so every tap goes straight back to the caller. A close button sits in the top-end corner of a
 * full-screen Box. A centered column lists the title and the three feature lines, then branches on
 * state.stage. Only the READY branch reads formattedPrice, period and trialDays, so those values
 * matter only once the offer is loaded. periodText turns the billing period into the word that
 * fills the price string.
 */
package app.ui.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.BillingPeriod
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.PurchaseScreenV2UiState.Stage
import ui.purchase.UiState

/**
 * The V2 purchase screen: what premium gives, then by stage a loading line, the offer with its price
 * and button, or the store-unavailable message with a retry button.
 */
@Composable
fun PurchaseScreenContent(state: UiState, onClose: () -> Unit, onPurchase: () -> Unit, onRetry: () -> Unit) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Box(Modifier.fillMaxSize()) {
            // Aligned inside the Box on its own, so the close button stays in the corner whatever
            // height the centered column takes.
            IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.purchase_v2_close))
            }
            Column(
                Modifier.fillMaxWidth().align(Alignment.Center).padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    stringResource(R.string.purchase_v2_title),
                    fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
                Text(stringResource(R.string.purchase_v2_feature_speed), textAlign = TextAlign.Center)
                Text(stringResource(R.string.purchase_v2_feature_formats), textAlign = TextAlign.Center)
                Text(stringResource(R.string.purchase_v2_feature_no_ads), textAlign = TextAlign.Center)
                Spacer(Modifier.height(12.dp))
                // The title and feature lines above are drawn in every stage, and only this block
                // changes when the caller moves the stage. In ERROR, onRetry and close are the
                // only actions.
                when (state.stage) {
                    Stage.LOADING -> Text(stringResource(R.string.purchase_v2_loading))
                    Stage.ERROR -> {
                        Text(stringResource(R.string.purchase_v2_unavailable), textAlign = TextAlign.Center)
                        Button(onClick = onRetry) { Text(stringResource(R.string.purchase_v2_retry)) }
                    }
                    Stage.READY -> {
                        // formattedPrice is shown exactly as the caller formatted it, and the
                        // period word fills the resource's second argument.
                        Text(
                            stringResource(R.string.purchase_v2_price, state.formattedPrice, periodText(state.period)),
                            fontSize = 18.sp, fontWeight = FontWeight.SemiBold
                        )
                        // With trialDays 0 or below, the trial line is hidden and the button reads
                        // unlock. With trialDays 7, the line shows 7 and the button reads start
                        // trial, because the same check decides both.
                        if (state.trialDays > 0) {
                            Text(stringResource(R.string.purchase_v2_trial, state.trialDays))
                        }
                        Button(onClick = onPurchase, modifier = Modifier.fillMaxWidth()) {
                            Text(
                                stringResource(
                                    if (state.trialDays > 0) R.string.purchase_v2_start_trial else R.string.purchase_v2_unlock
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The when is an expression that feeds stringResource, so it must cover every BillingPeriod; a new
 * period without a string here will not compile.
 */
@Composable
private fun periodText(period: BillingPeriod): String = stringResource(
    when (period) {
        BillingPeriod.WEEK -> R.string.purchase_v2_week
        BillingPeriod.MONTH -> R.string.purchase_v2_month
        BillingPeriod.YEAR -> R.string.purchase_v2_year
        BillingPeriod.LIFETIME -> R.string.purchase_v2_lifetime
    }
)
