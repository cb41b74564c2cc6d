package com.valronia.video_compressor.screens.purchaseScreen

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import app.analytics.AnalyticsSession
import app.purchase.SubscriptionManager
import billing.ProductInfo
import com.valronia.video_compressor.R
import kotlinx.coroutines.flow.emptyFlow

/**
 * The purchase screen a link opens: the products named in KEY_PRODUCT_IDS (all stored products
 * when none is named), as billing.db holds their store details, to buy one or restore purchases.
 */
class PurchaseScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wanted = intent.getStringArrayListExtra(KEY_PRODUCT_IDS).orEmpty()
        val products = SubscriptionManager.getBillingManager(this)?.billingDao?.products?.asFlow() ?: emptyFlow()
        SubscriptionManager.sourceScreen = "PurchaseScreenActivity"
        setContent {
            MaterialTheme {
                val stored by products.collectAsState(emptyList())
                val shown = stored.filter { wanted.isEmpty() || it.sku in wanted }
                var selected by remember { mutableStateOf<String?>(null) }
                Screen(shown, shown.firstOrNull { it.sku == selected } ?: shown.firstOrNull(), { selected = it.sku })
            }
        }
    }

    @androidx.compose.runtime.Composable
    private fun Screen(products: List<ProductInfo>, selected: ProductInfo?, onSelect: (ProductInfo) -> Unit) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Box(Modifier.fillMaxSize()) {
                IconButton(onClick = { finish() }, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                    Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.purchase_v2_close))
                }
                Column(
                    Modifier.fillMaxWidth().align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(stringResource(R.string.purchase_v2_title), fontSize = 24.sp, fontWeight = FontWeight.Bold)
                    if (products.isEmpty()) {
                        Text(stringResource(R.string.purchase_v2_unavailable))
                    }
                    for (product in products) {
                        Row(
                            Modifier.fillMaxWidth().clickable { onSelect(product) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(selected = product === selected, onClick = { onSelect(product) })
                            Text(product.title, Modifier.weight(1f))
                            Text(product.price, fontWeight = FontWeight.SemiBold)
                        }
                    }
                    Button(
                        onClick = { purchase(selected) },
                        enabled = selected != null,
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(stringResource(R.string.purchase_continue)) }
                    TextButton(onClick = { restore() }) { Text(stringResource(R.string.purchase_restore)) }
                }
            }
        }
    }

    private fun purchase(product: ProductInfo?) {
        AnalyticsSession.getInstance().purchaseSource = "deep_link"
        SubscriptionManager.startPurchase(this, product, true, intent.getStringExtra("event_name"), "initiate_from_purchase_screen_")
    }

    private fun restore() {
        SubscriptionManager.refreshPurchases(this)
    }

    companion object {
        const val KEY_PRODUCT_IDS = "KEY_PRODUCT_IDS"
    }
}
