/*
 * Handles the two LiveData steps of billing setup, chosen by kind: kind 0 reacts to the connection
 * state and kind 1 to the purchase list. isRestore and isPremium are passed on unchanged as the
 * task's last two arguments.
 */
package app.purchase

import android.content.Context
import billing.PurchaseRecord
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
                // Only a true connection state subscribes to purchases; every true emission
                // registers a further observer, because each one wraps a new PurchaseCallback.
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
                // Processing moves to Dispatchers.IO so the observer callback returns at once; a
                // null list reaches the task as null.
                CoroutineScope(Dispatchers.IO).launch {
                    ProcessPurchasesTask(context, purchaseList, fromPurchaseScreen, updateUI)()
                }
            }
            // Other kinds were a text-selection semantics lambda of Compose foundation that the
            // minifier merged in here; it sets library-internal keys, and the app never makes one.
            else -> Unit
        }
    }
}
