/*
 * Acts as the central entry to billing. It lazily starts the BillingManager singleton, wires its
 * connection state to purchase processing, starts purchase flows with their analytics, and demotes
 * the user to free. sourceScreen and fromPurchaseScreen are shared state that ProcessPurchasesTask
 * reads when it logs a completed purchase.
 */
package app.purchase

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import app.activityresult.BatchItemListener
import app.analytics.AnalyticsSession
import billing.ProductInfo
import app.billing.sync.BillingManager
import app.navigation.PreferenceHolder
import prefs.AssistantPrefs as PrefsStore
import app.util.FormatUtils
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.constants.User
import com.valronia.video_compressor.constants.UserTypeHolder
import com.valronia.video_compressor.noise_reducer_v3.data.enums.SubscriptionType
import io.reactivex.internal.functions.Functions
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SubscriptionManager {
    var sourceScreen: String? = null
    var fromPurchaseScreen = true
    /**
     * Only a SUBSCRIBED user is demoted, but the tags and the subscription type set {FREE} are
     * written every time, so calling it for a free user still rewrites them.
     */
    fun resetToFree() {
        if (UserTypeHolder.current.value == User.Type.SUBSCRIBED) {
            UserTypeHolder.current.postValue(User.Type.FREE)
            PrefsStore.setPremiumUser(false)
            PremiumState.premiumLiveData.postValue(false)
        }
        BatchItemListener.enableTag("free")
        BatchItemListener.disableTag("pro")
        val newSet: Set<SubscriptionType> = mutableSetOf(SubscriptionType.FREE)
        PreferenceHolder.subscriptionTypes.postValue(newSet)
        val typesSet = newSet.map { it.toString().lowercase() }.toSet()
        com.bumptech.glide.d_2.z?.putStringSet("subscriptionType", typesSet)?.apply()
    }
    fun getBillingStateLiveData(context: Context?): LiveData<*>? {
        val billingManager = getBillingManager(context)
        return billingManager?.billingDao?.products
    }
    /**
     * Returns the existing singleton. Otherwise, given a context, it starts billing with the
     * application context and re-reads the instance, which stays null if starting failed, since
     * initBilling swallows exceptions.
     */
    fun getBillingManager(context: Context?): BillingManager? {
        return try {
            val manager = BillingManager.instance
            when {
                manager != null -> manager
                context != null -> {
                    initBilling(context.applicationContext, false, false)
                    BillingManager.instance
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Order matters: the RxJava error handler is installed before observing, and its presence is
     * what lets ProcessPurchasesTask map product IDs to user types. observeForever must run on the
     * main thread; anywhere else it throws, and the catch leaves no connection observer.
     */
    fun initBilling(appContext: Context, fromPurchaseScreen: Boolean, updateUI: Boolean) {
        try {
            BillingManager.start(appContext, this)
            RxJavaPlugins.setErrorHandler(Functions.emptyConsumer())
            val connectionState = BillingManager.connectionState
            connectionState.observeForever(
                ObserverAdapter(0,
                    PurchaseCallback(0, appContext, fromPurchaseScreen, updateUI))
            )
        } catch (_: Exception) {
        }
    }

    fun startPurchase(hostActivity: Activity,
                      billingManagerParam: ProductInfo?,
                      isRestorePayload: Boolean,
                      sourceCta: String?,
                      screenName: String
    ) {
        // An invalid activity or a null product makes the whole call a no-op, with no analytics.
        if (FormatUtils.isValid(hostActivity) && billingManagerParam != null) {
            this.fromPurchaseScreen = isRestorePayload
            if (sourceCta != null) {
                AnalyticsSession.getInstance().sourceEvent = sourceCta
                AnalyticsSession.getInstance().logSourceEvent(
                    hostActivity, sourceCta, screenName + billingManagerParam.title)
            }
            // A non-null but empty sourceCta is still logged as the source event, but it does not
            // replace purchaseSource.
            if (!sourceCta.isNullOrEmpty()) {
                AnalyticsSession.getInstance().purchaseSource = sourceCta
            }
            launchBillingFlow(hostActivity, billingManagerParam.payLoad)
        }
    }
    fun launchBillingFlow(hostActivity: Activity, productId: String?) {
        if (FormatUtils.isValid(hostActivity) && productId != null) {
            val analyticsSession = AnalyticsSession.getInstance()
            analyticsSession.logEvent(
                hostActivity, "purchase_clicked", analyticsSession.purchaseSource
            )
            val billingManager = AnalyticsSession.getInstance()
            // purchaseClicked is set under the same session lock that ProcessPurchasesTask uses to
            // log and clear it.
            synchronized(billingManager) { billingManager.purchaseClicked = true }

            getBillingManager(hostActivity)?.initiatePurchase(hostActivity, productId, null)
        }
    }
    fun refreshPurchases(fragmentHost: Context) {
        if (FormatUtils.isValid(fragmentHost)) {
            val billingMgr = getBillingManager(fragmentHost)

            if (billingMgr != null) {
                // The query runs on Dispatchers.IO; nothing happens if the context is invalid or
                // no billing manager could be obtained.
                CoroutineScope(Dispatchers.IO).launch {
                    billingMgr.queryPurchases()
                }
            }
        }
    }
}
