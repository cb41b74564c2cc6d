/*
 * Screen view for a list of batch items that turns each user action into calls on the
 * BatchScreenListener objects in the inherited listeners set. Item actions (play, share, delete,
 * locate, remove, compare, menu) and the screen-wide ones arrive through the overridden interface
 * methods and are forwarded to every listener in turn. Report-issue and delete-original skip any
 * listener whose actionGuard is blocked. A single ProgressDialog is created lazily and shared by
 * showProgress and hideProgress, and both check the Activity before touching it.
 */
package app.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.screens.common.Event;

import java.util.Collections;

import app.analytics.EventLogger;
import app.batch.list.BatchAdapter;
import app.batch.list.BatchItemActions;
import screen.BaseScreen;
import utils.FormatUtils;

public final class BatchView extends BaseScreen<BatchScreenListener>
        implements BatchScreenView, BatchItemActions {
    /**
     * None of these view references is assigned in this class, so each stays null until set from
     * outside, and the getters return it as it is.
     */
    public Button primaryButton;
    public Button secondaryButton;
    public View contentView;
    public ProgressBar progressBar;
    public TextView countText;
    public TextView statusText;
    public Button confirmButton;
    public Button dismissButton;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView iconImage;
    public TextView infoText;
    public LinearLayout messageLayout;
    public TextView messageTitle;
    public TextView messageText;
    public BatchAdapter presenter;
    public LinearLayout optionsLayout;
    public ConstraintLayout rootLayout;
    public LinearLayout footerLayout;
    public Button actionButton;
    /**
     * Created on the first showProgress or hideProgress call and reused after that, so the dialog
     * stays tied to the Activity it was first built with.
     */
    public ProgressDialog progressDialog;
    public View headerView;
    public View bodyView;
    public View emptyView;
    public RecyclerView recyclerView;

    @Override
    public final void onCancelAll() {
        // The loop goes over a read-only view of listeners rather than a copy, so the loop itself
        // cannot remove entries, and each listener gets the call once per set membership.
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            listener.onCancelAll();
        }
    }

    @Override 
    public final void onItemPlay(BatchItem item) {
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            listener.onItemPlay(item);
        }
    }

    @Override
    public final void onItemShare(BatchItem item) {
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            listener.onItemShare(item);
        }
    }

    @Override 
    public final void onItemDelete(BatchItem item) {
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            listener.onItemDelete(item);
        }
    }

    @Override
    public final void onItemLocate(BatchItem item) {
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            listener.onItemLocate(item);
        }
    }

    @Override
    public final LinearLayout getOptionsLayout() {
        return optionsLayout;
    }

    @Override
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public final void onItemRemove(BatchItem item) {
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            listener.onItemRemove(item);
        }
    }

    /**
     * Each listener receives only the options layout; the index argument is not passed on.
     */
    @Override
    public final void showMenu(LinearLayout options, int index) {
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            listener.showMenu(options);
        }
    }

    @Override
    public final LinearLayout getFooterLayout() {
        return footerLayout;
    }

    @Override
    public final void showProgress(Activity activity) {
        // Showing a dialog for a finishing or destroyed Activity can throw a WindowManager
        // BadTokenException, so in that state the call does nothing.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if(progressDialog == null) {
                progressDialog = FormatUtils.createProgressDialog(activity);
            }
            progressDialog.show();
        }
    }

    /**
     * A click on v sends event e through an OnClickDispatcher bound to this view, with variant
     * code 0 where BatchPreviewView passes 1.
     */
    public final void bindClick(View v, Event e) {
        v.setOnClickListener(new OnClickDispatcher(this, e, 0));
    }

    @Override
    public final void onReportIssue() {
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            FragmentActivity activity = listener.activity;
            // A blocked listener gets neither the "denoise" analytics event nor the denoise
            // screen. With two unblocked listeners, both are logged and opened twice.
            if (listener.actionGuard.isBlocked()) {
                continue;
            }
            EventLogger.logEvent(activity, "denoise");
            FormatUtils.openDenoise(activity);
        }
    }

    @Override
    public final void hideProgress(Activity activity) {
        // A dialog created here has never been shown, so isShowing is false and nothing is
        // dismissed; the only effect is that the dialog now exists.
        if(progressDialog == null) {
            progressDialog = FormatUtils.createProgressDialog(activity);
        }

        if (progressDialog != null) {

            if(progressDialog == null) {
                progressDialog = FormatUtils.createProgressDialog(activity);
            }
            // Dismissal happens only while the dialog is on screen and the Activity is still
            // alive, which avoids touching a window that is being torn down.
            if (progressDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {

                if(progressDialog == null) {
                    progressDialog = FormatUtils.createProgressDialog(activity);
                }

                progressDialog.dismiss();
            }

        }
    }

    @Override
    public final void onCompareOutput(BatchItem item) {
        // Each listener gets the item to compare its output; no guard check applies here, unlike
        // delete-original.
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            listener.onCompareOutput(item);
        }
    }

    @Override
    public final Button getActionButton() {
        return actionButton;
    }

    /**
     * Hands the request to delete the item's original to every listener that is not blocked.
     */
    @Override
    public final void onDeleteOriginal(BatchItem item) {
        for (BatchScreenListener listener : Collections.unmodifiableSet(listeners)) {
            FragmentActivity activity = listener.activity;
            if (listener.actionGuard.isBlocked()) {
                continue;
            }
            listener.onDeleteOriginal(item);
        }
    }
}
