package lib.app.core.dialogs;

import android.app.Activity;

import com.valronia.video_compressor.R;

import lib.app.core.dialogs.info.InfoDialogInfo;
import lib.app.core.dialogs.purchase.PurchaseInfo;

/** Builds the picker's dialogs from their string resources. */
public class DialogHelper {
    private final Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public DialogManager getDialogManager() {
        return new DialogManager(activity);
    }

    public InfoDialogInfo createProcessOngoingDialog() {
        return new InfoDialogInfo(activity.getString(R.string.process_ongoing_title),
                activity.getString(R.string.process_ongoing_msg), activity.getString(android.R.string.ok));
    }

    public InfoDialogInfo createNetworkUnavailableDialog() {
        return new InfoDialogInfo(activity.getString(R.string.network_unavailable_title),
                activity.getString(R.string.network_unavailable_msg), activity.getString(android.R.string.ok));
    }

    public PurchaseInfo createBatchLimitPurchaseDialog() {
        return new PurchaseInfo(activity.getString(R.string.batch_limit_title),
                activity.getString(R.string.batch_limit_msg), activity.getString(R.string.batch_limit_purchase),
                activity.getString(R.string.batch_limit_watch_ad));
    }
}
