/*
 * Handles clicks for four purchase-screen buttons, chosen by variant, by applying the same action
 * to every PurchaseScreenController in the holder's controllers set. Variant 0 starts a purchase,
 * 1 goes back, 2 shows a message dialog tagged SUBS_CANCEL_GUIDE_DIALOG, and any other value
 * restores purchases. Each loop walks an unmodifiable view of the set, so the action cannot remove
 * controllers through the iterator.
 */
package app.purchase4;

import app.analytics.DebugFlags;

import app.launcher.LaunchRouter;

import app.purchase.SubscriptionManager;

import app.billing.ProductInfo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import app.ui.dialog.DialogManager;

import app.dialogs.DialogFactory;

public final class PurchaseClickListener implements View.OnClickListener {
    // selects which button this listener serves
    public final int variant;
    public final PurchaseViewHolder views;

    public PurchaseClickListener(PurchaseViewHolder purchaseViewHolder, int variant) {
        this.variant = variant;
        this.views = purchaseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0:
                for (Iterator iterator = Collections.unmodifiableSet(this.views.controllers).iterator(); iterator.hasNext();) {
                    PurchaseScreenController controller = (PurchaseScreenController) iterator.next();
                    Activity activity = controller.fragmentManager;
                    // A controller with no activity or no product request is skipped and left
                    // unchanged.
                    if (activity != null) {
                        ProductInfo request = controller.request;
                        if (request == null) {
                            continue;
                        }
                        // Before the purchase call, the controller is marked initiated and the
                        // debug flag and source-screen name are set as shared static state. The
                        // launching intent's event_name extra is passed along and is null when
                        // that extra is absent.
                        controller.initiated = true;
                        DebugFlags.enabled = Boolean.TRUE;
                        SubscriptionManager.sourceScreen = "YearEndSalePurchaseScreenController";
                        String eventName = activity.getIntent().getStringExtra("event_name");
                        SubscriptionManager.INSTANCE.startPurchase(activity, request, true, eventName, "initiate_from_purchase_screen_");
                    }
                }
                return;
            case 1:
                for (Iterator iterator = Collections.unmodifiableSet(this.views.controllers).iterator(); iterator.hasNext();) {
                    PurchaseScreenController controller = (PurchaseScreenController) iterator.next();
                    // Each controller's activity gets one back press, once for every controller in
                    // the set.
                    controller.fragmentManager.onBackPressed();
                }
                return;
            case 2:
                for (Iterator iterator = Collections.unmodifiableSet(this.views.controllers).iterator(); iterator.hasNext();) {
                    PurchaseScreenController controller = (PurchaseScreenController) iterator.next();
                    LaunchRouter dialogHost = controller.dialogHost;
                    DialogManager dialogManager = dialogHost.getDialogManager();
                    Context activity = (Activity) dialogHost.activity;
                    // The three resource strings and a null last argument build the message
                    // dialog, which the DialogManager shows under the fixed tag
                    // SUBS_CANCEL_GUIDE_DIALOG.
                    dialogManager.showDialog(DialogFactory.createMessageDialog(activity.getString(2131952029), activity.getString(2131951733), activity.getString(2131951843), null),
                            "SUBS_CANCEL_GUIDE_DIALOG");
                }
                return;
            default:
                for (Iterator iterator = Collections.unmodifiableSet(this.views.controllers).iterator(); iterator.hasNext();) {
                    PurchaseScreenController controller = (PurchaseScreenController) iterator.next();
                    // Shows rootLayout (0 is View.VISIBLE) and hides subscribeButton (8 is
                    // View.GONE), then asks the subscription manager to restore purchases for the
                    // controller's activity.
                    controller.views.rootLayout.setVisibility(0);
                    controller.views.subscribeButton.setVisibility(8);
                    SubscriptionManager.INSTANCE.restorePurchases(controller.fragmentManager);
                }
                return;
        }
    }
}
