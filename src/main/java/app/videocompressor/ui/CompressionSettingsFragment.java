/*
 * Holds two static int tables that turn the ordinal of a dialog's clicked-button enum constant
 * into a small case number, so a switch can branch on 1, 2 or 3. The static initializer fills both
 * tables once, when the class is first loaded, and every later reader sees the finished arrays.
 */
package app.videocompressor.ui;

import com.valronia.video_compressor.dialogs.inputDialog.InputDialogDismissedEvent$ClickedButton;
import com.valronia.video_compressor.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

// Ordinal lookup tables used when switching over the dialogs' clicked buttons.
public abstract class CompressionSettingsFragment {
    /**
     * Sized by the enum's value count, so each constant has a slot. POSITIVE maps to 1, NEGATIVE
     * maps to 2, and any other constant keeps the default 0.
     */
    public static final int[] $SwitchMap$com$video_converter$video_compressor$dialogs$inputDialog$InputDialogDismissedEvent$ClickedButton = new int[InputDialogDismissedEvent$ClickedButton.values().length];
    public static final int[] $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton;

    static {
        // Each store sits in its own try. A constant that is absent at run time raises
        // NoSuchFieldError, which leaves only that slot at 0 while the others are still filled.
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$inputDialog$InputDialogDismissedEvent$ClickedButton[InputDialogDismissedEvent$ClickedButton.POSITIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$inputDialog$InputDialogDismissedEvent$ClickedButton[InputDialogDismissedEvent$ClickedButton.NEGATIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton = new int[PurchaseDialogDismissedEvent.ClickedButton.values().length];
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton[PurchaseDialogDismissedEvent.ClickedButton.POSITIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton[PurchaseDialogDismissedEvent.ClickedButton.NEGATIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // PURCHASE maps to 3, a case that only the purchase dialog table has.
        try {
            $SwitchMap$com$video_converter$video_compressor$dialogs$purchaseDialog$PurchaseDialogDismissedEvent$ClickedButton[PurchaseDialogDismissedEvent.ClickedButton.PURCHASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
