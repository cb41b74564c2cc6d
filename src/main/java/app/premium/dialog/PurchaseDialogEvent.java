/*
 * Event posted when the purchase dialog closes: the tag goes to DialogEvent, and it adds the
 * clicked button and the selected ProductInfo.
 */
package app.premium.dialog;

import app.binding2.DialogEvent;

import billing.ProductInfo;

import com.valronia.video_compressor.dialogs.purchaseDialog.PurchaseDialogDismissedEvent.ClickedButton;

public final class PurchaseDialogEvent extends DialogEvent {
  public final ClickedButton clickedButton;
  
  public final ProductInfo source;
  
  public PurchaseDialogEvent(String tag, ClickedButton clickedButton, ProductInfo source) {
    super(tag);
    this.clickedButton = clickedButton;
    this.source = source;
  }
}
