/*
 * Applies a batch of billing purchase records to the app's premium state. invoke first derives
 * user types from the product IDs of purchased records (purchaseState 1) and merges them into
 * BalanceHolder and the stored "userType" set. It then walks every record to promote the user, log
 * purchase analytics and acknowledge some purchases. A null or empty batch instead drops the user
 * to free unless the stored lifetime flag is set. PurchaseCallback builds this task and runs it on
 * Dispatchers.IO for each purchase list emitted.
 */
package app.purchase

import android.content.Context
import android.os.Bundle
import app.activityresult.BatchItemListener
import app.analytics.AnalyticsSession
import app.analytics.DebugFlags
import app.config2.BalanceHolder
import billing.PurchaseRecord
import app.logging.DebugLog
import app.navigation.ScreenNavigator
import app.premium.PremiumFeatures
import prefs.AssistantPrefs as PrefsStore
import app.processing.ProcessingTask
import app.sync.StringUtils
import io.reactivex.plugins.RxJavaPlugins
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.UserType
import com.valronia.video_compressor.common.premium.PremiumFeature
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.constants.User
import com.valronia.video_compressor.constants.UserTypeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProcessPurchasesTask(val context: Context, val purchases: List<PurchaseRecord>?, val isRestore: Boolean, val verifyOnServer: Boolean
) {
    operator fun invoke() {
        // Only records in purchaseState 1 count toward user types; a null list gives an empty
        // names list, so the type loops below do nothing.
        val names = purchases?.filter { it.purchaseState == 1 }?.map { it.productId } ?: emptyList()
        if (purchases != null && purchases.isNotEmpty()) {
            val foregroundActivity = ScreenNavigator.getActiveActivity()
            if (foregroundActivity != null) {
                // ProcessingTask runs on the main thread with the foreground activity and the
                // whole unfiltered list; with no foreground activity it is skipped and the rest
                // still runs.
                CoroutineScope(Dispatchers.Main).launch(
                    block = ProcessingTask(foregroundActivity, purchases, LinkedHashSet<UserType>(), null, 4))
            }
            val userTypes = LinkedHashSet<UserType>()
            if (names.isNotEmpty()) {
                for (name in names) {
                    // RxJavaPlugins.getErrorHandler() is non-null once
                    // SubscriptionManager.initBilling has installed its handler, so no type is
                    // added before that; break stops at the first matching name, since one match
                    // is enough.
                    if (RxJavaPlugins.getErrorHandler() != null && name in arrayOf("com.draranor.video_compressor_one", "com.draranor.video_compressor_two", "com.draranor.video_compressor_three", "com.draranor.video_compressor_four")) {
                        userTypes.add(UserType.LIFE_TIME_MINUTE)
                        break
                    }
                }
            }
            if (names.isNotEmpty()) {
                for (name in names) {
                    if (RxJavaPlugins.getErrorHandler() != null && name in arrayOf("lifetime_premium", "lifetime_premium_offer", "lifetime_premium_offer_original_price", "lifetime_v1")) {
                        userTypes.add(UserType.LIFE_TIME)
                        break
                    }
                }
            }
            if (names.isNotEmpty()) {
                for (name in names) {
                }
            }
            if (names.isNotEmpty()) {
                for (name in names) {
                    // Any weekly, monthly or yearly ID marks SUBSCRIBED; a buyer of both a
                    // lifetime and a weekly product ends with LIFE_TIME and SUBSCRIBED in the set.
                    if (RxJavaPlugins.getErrorHandler() != null && name in arrayOf("weekly_base", "weekly_premium", "weekly_premium_original", "weekly_v1", "video_compressor_weekly_premium",
                        "monthly_premium", "monthly_premium_original", "monthly_v1",
                        "yearly_premium", "yearly_premium_original", "yearly_v1")) {
                        userTypes.add(UserType.SUBSCRIBED)
                        break
                    }
                }
            }
            // New types are added to the existing set and never replace it, so no type is removed
            // here; for example {SUBSCRIBED} plus {LIFE_TIME} posts {SUBSCRIBED, LIFE_TIME}.
            val oldSet = BalanceHolder.userTypeState.value
            val currentSet = if (oldSet != null) oldSet.toMutableSet() else mutableSetOf()
            currentSet.addAll(userTypes)
            BalanceHolder.userTypeState.postValue(currentSet)
            val typesSet = mutableSetOf<String>()
            for (type in currentSet) {
                // Each type is stored as its toString lowercased, so readers of the "userType" set
                // must compare in lowercase.
                typesSet.add(type.toString().lowercase())
            }
            com.bumptech.glide.d_2.z?.putStringSet("userType", typesSet)?.apply()
            val billingManager = SubscriptionManager.getBillingManager(context)
            for (record in purchases) {
                // Records in the first ID group, the ones mapped to LIFE_TIME_MINUTE, skip the
                // premium and analytics steps entirely; only the acknowledgement steps below can
                // touch them.
                if (record.productId !in arrayOf("com.draranor.video_compressor_one", "com.draranor.video_compressor_two", "com.draranor.video_compressor_three", "com.draranor.video_compressor_four")) {
                    if (record.purchaseState == 1) {
                        if (record.productId in arrayOf("lifetime_premium", "lifetime_premium_offer", "lifetime_premium_offer_original_price", "lifetime_v1")) {
                            FirebaseAnalytics.getInstance(context).setUserProperty("subscription_type", "lifeTimePremium")
                            // This lifetime flag is what the null-or-empty-batch branch checks
                            // before resetting to free.
                            PrefsStore.put(true, "is_life_time_user", Boolean::class.java)
                        }
                        // Promotion happens only from FREE, so an already subscribed user does not
                        // refire the premium LiveData; the update replaces the active set with
                        // every PremiumFeature entry.
                        if (UserTypeHolder.current.value == User.Type.FREE) {
                            UserTypeHolder.current.postValue(User.Type.SUBSCRIBED)
                            PrefsStore.setPremiumUser(true)
                            PremiumState.premiumLiveData.postValue(true)
                            DebugLog.log("purchased premium")
                            PremiumFeatures.activeFeatures.update { currentFeatures ->
                                PremiumFeature.entries.toSet()
                            }
                            BatchItemListener.enableTag("pro")
                            BatchItemListener.disableTag("free")
                        }
                        // Completion is logged only for unacknowledged records, so a purchase
                        // reported again after acknowledgement is not counted twice.
                        if (record.purchaseState == 1 && !record.acknowledged) {
                            var analyticsSession = AnalyticsSession.getInstance()
                            val sku = record.productId
                            // Locks the same session object that launchBillingFlow locks to set
                            // purchaseClicked, so the check and the clear act as one step and one
                            // click yields at most one purchase_completed event.
                            synchronized(analyticsSession) {
                                if (analyticsSession.purchaseClicked) {
                                    analyticsSession.logEvent(context, "purchase_completed", analyticsSession.purchaseSource)
                                    analyticsSession.logEvent(context, "purchased_item", sku)
                                    analyticsSession.purchaseSource = null
                                    analyticsSession.purchaseClicked = false
                                }
                            }
                            if (record.productId == "video_compressor_weekly_premium") {
                                analyticsSession = AnalyticsSession.getInstance()
                                val sku2 = record.productId
                                analyticsSession.logEvent(context, "purchase_v2_purchased", sku2)
                            }
                        }
                        var analyticsSession = AnalyticsSession.getInstance()
                        val sku3 = record.productId
                        // The prefix depends on fromPurchaseScreen, which startPurchase set from
                        // its isRestorePayload argument; sourceEvent is then cleared, so later
                        // records in the same batch log a null source.
                        analyticsSession.logSourceEvent(context, analyticsSession.sourceEvent, StringUtils.concat(if (SubscriptionManager.fromPurchaseScreen) "purchased_from_purchase_screen_" else "purchased_from_dialog_", sku3))
                        analyticsSession.sourceEvent = null
                        if (!DebugFlags.pushActive.equals(false)) {
                            val properties = Bundle()
                            properties.putString("purchased", DebugFlags.sessionCountLabel())
                            FirebaseAnalytics.getInstance(context).logEvent("purchased_stats_with_push_session_count", properties)
                        }
                        // A sale-banner source logs a deep_link event keyed by the SKU; otherwise
                        // a set pushKey logs one keyed by the push key, with the SKU as the value.
                        if (SubscriptionManager.sourceScreen == "SaleBannerDetailsDialog") {
                            if (!DebugFlags.pushActive.equals(false)) {
                                val properties2 = Bundle()
                                properties2.putString("purchased_from_push", DebugFlags.sessionCountLabel())
                                FirebaseAnalytics.getInstance(context).logEvent("purchased_stats_with_push_session_count", properties2)
                            }
                            val sku4 = record.productId
                            val properties3 = Bundle()
                            properties3.putString(sku4, "purchased")
                            FirebaseAnalytics.getInstance(context).logEvent("deep_link", properties3)
                        } else if (DebugFlags.pushKey != null) {
                            if (!DebugFlags.pushActive.equals(false)) {
                                val properties4 = Bundle()
                                properties4.putString("open_from_push", DebugFlags.sessionCountLabel())
                                FirebaseAnalytics.getInstance(context).logEvent("purchased_stats_with_push_session_count", properties4)
                                // Once pushActive is cleared, later records and later batches skip
                                // every push-session stats event until something sets it again.
                                DebugFlags.pushActive = false
                            }
                            val sku5 = record.productId
                            val properties5 = Bundle()
                            properties5.putString(DebugFlags.pushKey, sku5)
                            FirebaseAnalytics.getInstance(context).logEvent("deep_link", properties5)
                        }
                    }
                }
                // Runs for every record, purchased or not, whenever isRestore is set and the ID is
                // a lifetime product: it acknowledges, resets to free and clears the lifetime
                // flag, after any promotion above.
                if (isRestore && record.productId in arrayOf("lifetime_premium", "lifetime_premium_offer", "lifetime_premium_offer_original_price", "lifetime_v1")) {
                    billingManager?.acknowledgePurchase(record.purchaseToken, record.orderId)
                    SubscriptionManager.resetToFree()
                    PrefsStore.put(false, "is_life_time_user", Boolean::class.java)
                }
                if (verifyOnServer) {
                    val productName = record.productId
                    if (productName in arrayOf("com.draranor.video_compressor_one", "com.draranor.video_compressor_two", "com.draranor.video_compressor_three", "com.draranor.video_compressor_four")) {
                        billingManager?.acknowledgePurchase(record.purchaseToken, record.orderId)
                        // The server-side credit of minute packs (ServiceBinder.pendingVerification ->
                        // ProcessPurchasesHelper) is left out: nothing in the app sets a pending
                        // verification.
                    }
                }
            }
        } else if (!PrefsStore.getBoolean("is_life_time_user")) {
            // Reached for a null or empty batch; the stored lifetime flag keeps lifetime buyers
            // from being reset to free.
            SubscriptionManager.resetToFree()
        }
        return
    }
}
