/*
 * Lookup table that turns a PurchaseDialogDismissedEvent.ClickedButton into a small integer for
 * switch statements. It maps POSITIVE to 1, NEGATIVE to 2 and PURCHASE to 3, and is filled once
 * when the class initializes.
 */
package app.dialogs;

import com.valronia.video_compressor.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

public abstract class PurchaseButtonSwitchMap {
    /**
     * Sized to the enum's constant count, so any ordinal is a valid index; constants not assigned
     * below keep the value 0.
     */
    public static final int[] $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton = new int[PurchaseDialogDismissedEvent.ClickedButton.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the loaded enum throws
        // NoSuchFieldError, which is caught; only that slot stays 0 and the rest still fill.
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton[PurchaseDialogDismissedEvent.ClickedButton.POSITIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton[PurchaseDialogDismissedEvent.ClickedButton.NEGATIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton[PurchaseDialogDismissedEvent.ClickedButton.PURCHASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
