/*
 * Holds the views of the full screen progress layout and carries out the host calls on them. It
 * lazily creates, shows and dismisses a progress dialog, greys out the toolbar icons and the
 * action button, shows or hides the extra button, and hands out the done button, the info
 * container and the details layout. The progressDialog field is shared by showProgressDialog and
 * dismissProgressDialog, so a dismiss acts on the dialog that was shown. Both dialog calls return
 * early when FormatUtils.isActive is false for the activity.
 */
package app.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valronia.video_compressor.screens.common.Event;

import androidx.core.content.ContextCompat;
import app.async.OnClickDispatcher;
import screen.BaseScreen;
import utils.FormatUtils;

/**
 * The views of the full screen progress layout.
 */
public final class ProgressScreenBinding extends BaseScreen implements ProgressScreenHost {

    public TextView outputSizeText;
    public ProgressBar progressBar;
    public Button optionButton;
    public ConstraintLayout resultPanel;
    public TextView detailText;
    public TextView fileNameText;
    public TextView outputNameText;
    public TextView qualityText;
    public TextView titleText;
    public TextView ratioText;
    public ImageView resultIcon;
    public ImageView zoomInIcon;
    public ImageView zoomOutIcon;
    public ImageView shareIcon;
    public ImageView flipIcon;
    public ImageView rotateIcon;
    public ImageView compareIcon;
    public Button playButton;
    public Button actionButton;
    public Button deleteButton;
    public ConstraintLayout failurePanel;
    public ImageView failureIcon;
    public TextView timeText;
    public FrameLayout bannerFrame;
    public Button extraButton;
    public ConstraintLayout infoContainer;
    public LinearLayout detailsLayout;
    public Button doneButton;
    public TextView optionText;
    public ProgressDialog progressDialog;
    public ConstraintLayout topPanel;
    public Button stopButton;
    public TextView statusText;
    public TextView remainingText;

    @Override
    public void dismissProgressDialog(Activity activity) {
        if (!FormatUtils.isActive(activity)) {
            return;
        }
        if (progressDialog == null) {
            // When no dialog exists yet, one is created here, so the isShowing check below always
            // has a dialog to ask.
            progressDialog = FormatUtils.createProgressDialog(activity);
        }
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            if (dialog == null) {
                progressDialog = FormatUtils.createProgressDialog(activity);
            }
            if (progressDialog.isShowing()) {
                if (progressDialog == null) {
                    progressDialog = FormatUtils.createProgressDialog(activity);
                }
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void disableToolbarIcons() {
        zoomInIcon.setEnabled(false);
        // SRC_IN paints each icon's visible pixels solid grey, and setEnabled(false) stops the
        // icon responding; all five icons get the same pair of calls.
        zoomInIcon.setColorFilter(0xff888888, PorterDuff.Mode.SRC_IN);
        zoomOutIcon.setEnabled(false);
        zoomOutIcon.setColorFilter(0xff888888, PorterDuff.Mode.SRC_IN);
        rotateIcon.setEnabled(false);
        rotateIcon.setColorFilter(0xff888888, PorterDuff.Mode.SRC_IN);
        flipIcon.setEnabled(false);
        flipIcon.setColorFilter(0xff888888, PorterDuff.Mode.SRC_IN);
        compareIcon.setEnabled(false);
        compareIcon.setColorFilter(0xff888888, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void disableActionButton() {
        actionButton.setEnabled(false);
        // The label comes from the root view's context resources; the two disable methods differ
        // only in which string they show.
        actionButton.setText(((View) rootView).getContext().getResources().getString(2131952465));
        actionButton.setTextColor(0xff888888);
        tintActionIcon(0xff888888);
    }

    public void tintActionIcon(int color) {
        // ContextCompat.getDrawable may return null, and in that case the button keeps its current
        // icon.
        final Drawable icon = ContextCompat.getDrawable(((View) rootView).getContext(), 2131231192);
        if (icon != null) {
            icon.setTint(color);
            // The tinted icon goes on the left side of the button at its intrinsic size.
            actionButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    @Override
    public void disableActionButtonAlternate() {
        actionButton.setEnabled(false);
        actionButton.setText(((View) rootView).getContext().getResources().getString(2131952466));
        actionButton.setTextColor(0xff888888);
        tintActionIcon(0xff888888);
    }

    @Override
    public void setExtraButtonVisible(boolean visible) {
        extraButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bindClick(View view, final Event event) {
        // Each bound click goes through an OnClickDispatcher built from this screen and the event.
        view.setOnClickListener(new OnClickDispatcher(this, event, 8));
    }

    @Override
    public void showProgressDialog(Activity activity) {
        if (!FormatUtils.isActive(activity)) {
            return;
        }
        if (progressDialog == null) {
            // The dialog is created on the first show and reused afterwards.
            progressDialog = FormatUtils.createProgressDialog(activity);
        }
        progressDialog.show();
    }

    @Override
    public ConstraintLayout getInfoContainer() {
        return infoContainer;
    }

    @Override
    public Button getPrimaryButton() {
        return doneButton;
    }

    @Override
    public LinearLayout getDetailsLayout() {
        return detailsLayout;
    }
}
