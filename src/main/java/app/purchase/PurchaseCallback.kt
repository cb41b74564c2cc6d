package app.purchase

import android.content.Context
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import app.billing.model.PurchaseRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseCallback(val kind: Int, val payload: Any, val isRestore: Boolean, val isPremium: Boolean
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val kObj = value
        when (kind) {
            0 -> {
                val context = payload as Context
                val fromPurchaseScreen = isRestore
                val updateUI = isPremium
                if (kObj as Boolean) {
                    val billingManager = SubscriptionManager.getBillingManager(context)
                    if (billingManager != null) {
                        try {
                            val liveData = billingManager.subsPurchasesFlow
                            liveData.observeForever(ObserverAdapter(0, PurchaseCallback(1, context, fromPurchaseScreen, updateUI)))
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            1 -> {
                val context = payload as Context
                val purchaseList = kObj as List<PurchaseRecord>?
                val fromPurchaseScreen = isRestore
                val updateUI = isPremium
                CoroutineScope(Dispatchers.IO).launch {
                    ProcessPurchasesTask(context, purchaseList, fromPurchaseScreen, updateUI)()
                }
            }
            else -> {
                val cursorHolder = payload as Z.j_2
                val workspaceState = kObj as Y0.k
                val isPurchaseScreen = isRestore
                val enablePartialText = isPremium
                val state = cursorHolder.a()
                // The last argument is true when the packed position is not the unspecified sentinel
                workspaceState.g(Z.A_2.c, Z.z_2(if (isPurchaseScreen) Handle.SelectionStart else Handle.SelectionEnd, state, if (enablePartialText) SelectionHandleAnchor.Left else SelectionHandleAnchor.Right, (0x7fffffff7fffffffL and state) != 9205357640488583168L))
            }
        }
    }
}
