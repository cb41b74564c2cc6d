/*
 * Dispatches a purchase-screen click by kind to every PurchaseScreenController in the screen's
 * subscriber set, iterating an unmodifiable view of it. Kind 0, and any kind outside 1 to 3,
 * finishes each controller's screen. Kind 1 shows a dialog built from three string resources
 * through the controller's LaunchRouter. Kind 2 logs an analytics event and starts the purchase
 * flow for the controller's product. Kind 3 hides the loading view, shows the content view and
 * asks SubscriptionManager to load active purchases.
 */
package app.ui.purchase;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.analytics.DebugFlags;

import app.launcher.LaunchRouter;

import app.purchase.SubscriptionManager;

import app.tasks2.ScreenHolder;

import dialogs.DialogFactory;

import billing.ProductInfo;

import overlays.DialogManager;

import java.util.Collections;

public final class PurchaseButtonListener implements View.OnClickListener {
    public final int kind;
    public final OnboardingScreen screen;

    public PurchaseButtonListener(OnboardingScreen screen1, int index) {
        super();
        this.kind = index;
        this.screen = screen1;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                for (Object item : Collections.unmodifiableSet(this.screen.subscribers)) {
                    // Every subscriber must be a PurchaseScreenController, or this cast, and the
                    // matching casts in the other branches, throws ClassCastException.
                    PurchaseScreenController listener = (PurchaseScreenController) item;
                    listener.finishScreen();
                }
                break;
            case 1:
                for (Object item : Collections.unmodifiableSet(this.screen.subscribers)) {
                    PurchaseScreenController listener2 = (PurchaseScreenController) item;
                    LaunchRouter billingSession = listener2.billingSession;
                    DialogManager dialogManager = billingSession.getDialogManager();
                    // The router's context must be an Activity for this cast to succeed. Its
                    // strings fill the dialog, which is passed to show with the name
                    // SUBS_CANCEL_GUIDE_DIALOG.
                    Context context = (Activity) billingSession.context;
                    dialogManager.show(DialogFactory.create(context.getString(2131952029), context.getString(2131951733), context.getString(2131951843), null), "SUBS_CANCEL_GUIDE_DIALOG");
                }
                break;
            case 2:
                for (Object item : Collections.unmodifiableSet(this.screen.subscribers)) {
                    PurchaseScreenController listener3 = (PurchaseScreenController) item;
                    ScreenHolder purchaseClient = listener3.purchaseClient;
                    Activity activity2 = listener3.activity;
                    // With no activity or no product, the click is ignored for that controller.
                    if (activity2 != null && listener3.product != null) {
                        // Product IDs yearly_premium and monthly_premium log
                        // click_start_free_trial. Any other ID, for example a lifetime product,
                        // logs click_unlock_now.
                        if (listener3.product.productId.equals("yearly_premium") || listener3.product.productId.equals("monthly_premium")) {
                            purchaseClient.logAnalyticsEvent("click_start_free_trial");
                        } else {
                            purchaseClient.logAnalyticsEvent("click_unlock_now");
                        }
                        // The pending flag and the two static fields are written before
                        // launchPurchaseFlow is called, so they already hold their new values when
                        // the flow starts.
                        listener3.purchasePending = true;
                        DebugFlags.SHOW_DEBUG_LOGS = Boolean.TRUE;
                        SubscriptionManager.CURRENT_PURCHASE_SOURCE = "PurchaseScreenController";
                        ProductInfo productInfo = listener3.product;
                        // getStringExtra yields null when the intent has no event_name extra, and
                        // that null is passed on as is.
                        String eventName = activity2.getIntent().getStringExtra("event_name");
                        SubscriptionManager.INSTANCE.launchPurchaseFlow(activity2, productInfo, true, eventName, "initiate_from_purchase_screen_");
                    }
                }
                break;
            case 3:
                for (Object item : Collections.unmodifiableSet(this.screen.subscribers)) {
                    PurchaseScreenController listener4 = (PurchaseScreenController) item;
                    // Unlike setLoading(false), which leaves contentView gone, this branch makes
                    // the content visible. binding and activity must be set beforehand.
                    listener4.binding.loadingView.setVisibility(View.GONE);
                    listener4.binding.contentView.setVisibility(View.VISIBLE);
                    SubscriptionManager.INSTANCE.loadActivePurchases(listener4.activity);
                }
                break;
            default:
                for (Object item : Collections.unmodifiableSet(this.screen.subscribers)) {
                    PurchaseScreenController listener5 = (PurchaseScreenController) item;
                    listener5.finishScreen();
                }
        }
    }
}
