/*
 * Shows info and purchase dialogs as AlertDialogs and posts the tapped button to the default
 * EventBus, under the tag the caller passed, so a subscriber can tell dialogs apart. Only button
 * taps post: no cancel listener is set, so closing a dialog by back or by touching outside posts
 * nothing.
 */
package lib.app.core.dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.valronia.video_compressor.dialogs.infoDialog.InfoDialogDismissedEvent;
import com.valronia.video_compressor.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

import org.greenrobot.eventbus.EventBus;

import lib.app.core.dialogs.info.InfoDialogInfo;
import lib.app.core.dialogs.purchase.PurchaseInfo;

/** Shows dialogs and posts which button closed them, under the tag they were shown with. */
public class DialogManager {
    private final Activity activity;

    public DialogManager(Activity activity) {
        this.activity = activity;
    }

    public void show(InfoDialogInfo info, String tag) {
        // The single button posts POSITIVE with the caller's tag.
        new AlertDialog.Builder(activity).setTitle(info.title).setMessage(info.message)
                .setPositiveButton(info.positive, (d, w) -> EventBus.getDefault()
                        .post(new InfoDialogDismissedEvent(tag, InfoDialogDismissedEvent.ClickedButton.POSITIVE)))
                .show();
    }

    public void show(PurchaseInfo info, String tag) {
        new AlertDialog.Builder(activity).setTitle(info.title).setMessage(info.message)
                .setPositiveButton(info.purchase, (d, w) -> EventBus.getDefault()
                        .post(new PurchaseDialogDismissedEvent(tag, PurchaseDialogDismissedEvent.Button.PURCHASE)))
                .setNegativeButton(info.watchAd, (d, w) -> EventBus.getDefault()
                        .post(new PurchaseDialogDismissedEvent(tag, PurchaseDialogDismissedEvent.Button.WATCH_AD)))
                .show();
    }
}
