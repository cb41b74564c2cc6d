/*
 * An immutable event whose tag and button are set once in the constructor. The button field is
 * typed Button, so this event cannot carry a ClickedButton value.
 */
package com.valronia.video_compressor.dialogs.purchaseDialog;

/** Posted on the EventBus when a purchase dialog closes; button is the one pressed. */
public class PurchaseDialogDismissedEvent {
    public enum Button { PURCHASE, WATCH_AD, NONE }

    /**
     * The button that closed the pre-purchase dialog (PurchaseDialogEvent); the legacy dialogs'
     * buttons are POSITIVE, NEGATIVE and PURCHASE.
     */
    public enum ClickedButton { GET_FREE, PRIVACY_POLICY, BUY, CANCEL, POSITIVE, NEGATIVE, PURCHASE }

    public final String tag;
    public final Button button;

    public PurchaseDialogDismissedEvent(String tag, Button button) {
        this.tag = tag;
        this.button = button;
    }
}
