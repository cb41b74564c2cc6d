/*
 * Closes the premium purchase dialog and reports which button was pressed. Every branch runs the
 * same three steps in order: it records an action name through trackAction, dismisses the
 * fragment, then posts a PurchaseDialogEvent on the EventBus held in billingManager. The event
 * carries the fragment's tag and its selectedProduct as read at click time, after dismiss has run.
 */
package app.premium.dialog;

import android.view.View;

import com.valronia.video_compressor.dialogs.purchaseDialog.PurchaseDialogDismissedEvent.ClickedButton;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the purchase dialog buttons. kind fixes the tracked name and the button reported: 0
 * PRIVACY_POLICY (all packages), 1 GET_FREE (watch an ad), 2 CANCEL, any other BUY.
 */
public final class PurchaseDialogClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The fragment's fields are read on each click, not captured when the listener is built.
     */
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
                premiumDialogFragment.trackAction("see_all_packages_clicked");
                premiumDialogFragment.dismiss();
                // The bus is read from the billingManager field, so the post goes to whatever bus
                // the fragment holds at click time.
                EventBus eventBus = premiumDialogFragment.billingManager;
                // getClass() throws if dialogManager is null, before any event is posted.
                premiumDialogFragment.dialogManager.getClass();
                // getTag() and selectedProduct are read after dismiss(), so they must still be set
                // on the fragment at that point.
                eventBus.post(new PurchaseDialogEvent(premiumDialogFragment.getTag(), ClickedButton.PRIVACY_POLICY, premiumDialogFragment.selectedProduct));
                return;
            case 1:
                premiumDialogFragment.trackAction("watch_ad_clicked");
                premiumDialogFragment.dismiss();
                EventBus eventBus2 = premiumDialogFragment.billingManager;
                premiumDialogFragment.dialogManager.getClass();
                eventBus2.post(new PurchaseDialogEvent(premiumDialogFragment.getTag(), ClickedButton.GET_FREE, premiumDialogFragment.selectedProduct));
                return;
            case 2:
                premiumDialogFragment.trackAction("cancel_button_clicked");
                premiumDialogFragment.dismiss();
                EventBus eventBus3 = premiumDialogFragment.billingManager;
                premiumDialogFragment.dialogManager.getClass();
                eventBus3.post(new PurchaseDialogEvent(premiumDialogFragment.getTag(), ClickedButton.CANCEL, premiumDialogFragment.selectedProduct));
                return;
            default:
                premiumDialogFragment.trackAction("purchase_button_clicked");
                premiumDialogFragment.dismiss();
                EventBus eventBus4 = premiumDialogFragment.billingManager;
                premiumDialogFragment.dialogManager.getClass();
                eventBus4.post(new PurchaseDialogEvent(premiumDialogFragment.getTag(), ClickedButton.BUY, premiumDialogFragment.selectedProduct));
                return;
        }
    }
}
