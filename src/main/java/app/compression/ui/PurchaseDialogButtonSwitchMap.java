/*
 * Builds a table indexed by the purchase dialog's ClickedButton ordinals, which gives POSITIVE,
 * NEGATIVE and PURCHASE the case numbers 1, 2 and 3 and leaves any other button at 0. A switch on
 * that enum uses the table to pick its case.
 */
package app.compression.ui;

import com.valronia.video_compressor.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

public abstract class PurchaseDialogButtonSwitchMap {
    public static final int[] $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton = new int[PurchaseDialogDismissedEvent.ClickedButton.values().length];

    static {
        // Each slot is filled in its own try, so a constant missing at run time leaves only its
        // own entry at 0 and the rest are still filled.
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton[PurchaseDialogDismissedEvent.ClickedButton.POSITIVE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton[PurchaseDialogDismissedEvent.ClickedButton.NEGATIVE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton[PurchaseDialogDismissedEvent.ClickedButton.PURCHASE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
