/*
 * Turns string resources into the texts of the picker's info and purchase dialogs. Each create
 * method returns a plain data object, and getDialogManager gives the component that shows those
 * objects and reports their button taps.
 */
package lib.app.core.dialogs;

import android.app.Activity;

import com.valronia.video_compressor.R;

import lib.app.core.dialogs.info.InfoDialogInfo;
import lib.app.core.dialogs.purchase.PurchaseInfo;
import utils.FormatUtils;

/** Builds the picker's dialogs from their string resources. */
public class DialogHelper {
    private final Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public DialogManager getDialogManager() {
        // A new manager on each call; managers keep nothing but the activity.
        return new DialogManager(activity);
    }

    public InfoDialogInfo createProcessOngoingDialog() {
        // The button text comes from the platform's own OK string, as in the network dialog below.
        return new InfoDialogInfo(activity.getString(R.string.process_ongoing_title),
                activity.getString(R.string.process_ongoing_msg), activity.getString(android.R.string.ok));
    }

    public InfoDialogInfo createNetworkUnavailableDialog() {
        return new InfoDialogInfo(activity.getString(R.string.network_unavailable_title),
                activity.getString(R.string.network_unavailable_msg), activity.getString(android.R.string.ok));
    }

    /** The batch needs more free storage than there is: required and available bytes. */
    public InfoDialogInfo createLowSpaceDialog(long required, long available) {
        return new InfoDialogInfo(activity.getString(R.string.batch_low_space_title),
                activity.getString(R.string.batch_low_space, FormatUtils.formatSize(required),
                        FormatUtils.formatSize(Math.max(available, 0L))), activity.getString(android.R.string.ok));
    }

    public PurchaseInfo createBatchLimitPurchaseDialog() {
        // Argument order matches PurchaseInfo: title, message, buy text, then the watch-ad text.
        return new PurchaseInfo(activity.getString(R.string.batch_limit_title),
                activity.getString(R.string.batch_limit_msg), activity.getString(R.string.batch_limit_purchase),
                activity.getString(R.string.batch_limit_watch_ad));
    }
}
