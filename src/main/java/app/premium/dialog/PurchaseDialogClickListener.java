package app.premium.dialog;

import android.view.View;

import com.valronia.video_compressor.dialogs.purchaseDialog.PurchaseDialogDismissedEvent$ClickedButton;

import eventbus.EventBus;
import fragments.DialogManager;

/**
 * Handles the purchase dialog buttons. kind fixes the tracked name and the button reported: 0
 * POSITIVE, 1 NEGATIVE, 2 NEUTRAL, any other PURCHASE.
 */
public final class PurchaseDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final PremiumDialogFragment fragment;

    public PurchaseDialogClickListener(PremiumDialogFragment premiumDialogFragment, int kind) {
        this.kind = kind;
        this.fragment = premiumDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        PremiumDialogFragment premiumDialogFragment = this.fragment;
        switch (kind) {
            case 0:
                // Each branch tracks, then dismisses, then posts. The event is therefore posted
                // after dismiss() is called, and carries the dialog tag and selectedProduct.
                premiumDialogFragment.trackAction("see_all_packages_clicked");
                premiumDialogFragment.dismiss();
                EventBus eventBus = premiumDialogFragment.billingManager;
                // getClass() throws if dialogManager is null, before any event is posted. getTag
                // itself is called statically.
                premiumDialogFragment.dialogManager.getClass();
                eventBus.post(new PurchaseDialogEvent(DialogManager.getTag(premiumDialogFragment), PurchaseDialogDismissedEvent$ClickedButton.POSITIVE, premiumDialogFragment.selectedProduct));
                return;
            case 1:
                premiumDialogFragment.trackAction("watch_ad_clicked");
                premiumDialogFragment.dismiss();
                EventBus eventBus2 = premiumDialogFragment.billingManager;
                premiumDialogFragment.dialogManager.getClass();
                eventBus2.post(new PurchaseDialogEvent(DialogManager.getTag(premiumDialogFragment), PurchaseDialogDismissedEvent$ClickedButton.NEGATIVE, premiumDialogFragment.selectedProduct));
                return;
            case 2:
                premiumDialogFragment.trackAction("cancel_button_clicked");
                premiumDialogFragment.dismiss();
                EventBus eventBus3 = premiumDialogFragment.billingManager;
                premiumDialogFragment.dialogManager.getClass();
                eventBus3.post(new PurchaseDialogEvent(DialogManager.getTag(premiumDialogFragment), PurchaseDialogDismissedEvent$ClickedButton.NEUTRAL, premiumDialogFragment.selectedProduct));
                return;
            default:
                premiumDialogFragment.trackAction("purchase_button_clicked");
                premiumDialogFragment.dismiss();
                EventBus eventBus4 = premiumDialogFragment.billingManager;
                premiumDialogFragment.dialogManager.getClass();
                eventBus4.post(new PurchaseDialogEvent(DialogManager.getTag(premiumDialogFragment), PurchaseDialogDismissedEvent$ClickedButton.PURCHASE, premiumDialogFragment.selectedProduct));
                return;
        }
    }
}
