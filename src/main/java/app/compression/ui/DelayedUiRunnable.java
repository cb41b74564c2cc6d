/*
 * A Runnable whose fixed id picks one of six actions on a CompressionScreenController. Id 0
 * resumes the deferred purchase action. Id 1 opens the lossy resolution options, and id 3 selects
 * fixed size and opens a check dialog. Ids 2 and 4 open the custom bitrate and custom resolution
 * input dialogs, and any other id re-syncs the profile from both seek bars. The input dialogs
 * report back through the controller's event handlers, which match them by tag. Ids 2 and 4 read
 * sizeEstimator, so they need loadMedia to have run first.
 */
package app.compression.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import checkdialog.CheckDialog;

import compression.CompressionController;

import dialogs.DialogManager;

import inputdialog.ValueInputDialog;

import app.videocompressor.ui.CompressionCallbackImpl;

import app.dialog.resolution.ResolutionInputDialog;

import app.tasks3.TaskRunnable;

import app.callback.CallbackRunnable;

public final class DelayedUiRunnable implements Runnable {
    public final int id;
    public final CompressionScreenController controller;

    public DelayedUiRunnable(CompressionScreenController compressionScreenController, int id) {
        this.id = id;
        this.controller = compressionScreenController;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                CompressionScreenController controller = this.controller;
                // A null action means no purchase dialog was shown, so the reward has nothing to
                // resume.
                if (controller.pendingPurchaseAction != null) {
                    // The handler is bound to the looper of the calling thread, so the action runs
                    // later on that thread, not inside the reward callback.
                    Handler handler = new Handler();
                    handler.post(controller.pendingPurchaseAction);
                }
                return;
            }
            case 1: {
                CompressionScreenController controller = this.controller;
                CompressionController uiHelper = controller.uiHelper;
                // This branch is the reverse of hideResultPanel: it hides the result panel and
                // shows the profile spinner.
                if (!controller.customMode) {
                    CompressionCallback callback = controller.callback;
                    if (callback != null) {
                        ((CompressionCallbackImpl) callback).setResultVisible(false);
                    }
                }
                ((CompressionSettingsHolder) uiHelper.settings).profileSpinner.setVisibility(View.VISIBLE);
                // The scroll view may be null; when present, the same scroll task that
                // hideResultPanel uses is posted.
                View scrollView = ((CompressionSettingsHolder) uiHelper.settings).settingsScrollView;
                if (scrollView != null) {
                    scrollView.post(new TaskRunnable(scrollView, 17));
                }
                // The resolution radio is selected exclusively, and only when not already checked.
                if (!((CompressionSettingsHolder) uiHelper.settings).resolutionRadio.isChecked()) {
                    ((CompressionSettingsHolder) uiHelper.settings).uncheckAllRadios();
                    ((CompressionSettingsHolder) uiHelper.settings).resolutionRadio.setChecked(true);
                }
                return;
            }
            case 2: {
                CompressionScreenController controller = this.controller;
                FragmentActivity host = controller.host;
                // The range runs from 5% to 100% of the estimator's bitrate; both ends fill the
                // dialog message and bound the input.
                int minBitrate = controller.sizeEstimator.bitrateAt(5);
                int maxBitrate = controller.sizeEstimator.bitrateAt(100);
                // Any exception while building or showing the dialog goes to a CallbackRunnable on
                // a new thread, so the screen stays as it was.
                try {
                    String inputTitle = host.getString(2131951819);
                    Object[] formatArgs = new Object[]{minBitrate, maxBitrate};
                    // The tag must equal the one onValueInputEvent checks, and the prefilled text
                    // is the estimator's current bitrate.
                    ValueInputDialog.newInstance("DIALOG_CUSTOM_BITRATE", inputTitle, host.getString(2131951814, formatArgs),
                            host.getString(2131952622), host.getString(2131951732), host.getString(2131951863),
                            String.valueOf(controller.sizeEstimator.getBitrate()), minBitrate, maxBitrate)
                            .show(host.getSupportFragmentManager(), "DIALOG_CUSTOM_BITRATE");
                } catch (Exception e) {
                    new Thread(new CallbackRunnable(e, 6)).start();
                }
                return;
            }
            case 3: {
                CompressionScreenController controller = this.controller;
                CompressionController uiHelper = controller.uiHelper;
                // The fixed size radio is selected exclusively before the dialog opens.
                if (!((CompressionSettingsHolder) uiHelper.settings).fixedSizeRadio.isChecked()) {
                    ((CompressionSettingsHolder) uiHelper.settings).uncheckAllRadios();
                    ((CompressionSettingsHolder) uiHelper.settings).fixedSizeRadio.setChecked(true);
                }
                CheckDialog dialog = new CheckDialog();
                Bundle bundle = new Bundle();
                // Tells the check dialog not to pre-check the original option.
                bundle.putBoolean("check_original", false);
                dialog.setArguments(bundle);
                // The dialog's listener is a DialogManager built around the controller.
                dialog.listener = new DialogManager(controller);
                dialog.show(controller.host.getSupportFragmentManager(), "");
                return;
            }
            case 4: {
                CompressionScreenController controller = this.controller;
                FragmentActivity host = controller.host;
                // Width and height bounds come from the 5% and 100% steps, in the same way as the
                // bitrate range in id 2.
                int minWidth = controller.sizeEstimator.widthAt(5);
                int maxWidth = controller.sizeEstimator.widthAt(100);
                int minHeight = controller.sizeEstimator.heightAt(5);
                int maxHeight = controller.sizeEstimator.heightAt(100);
                try {
                    String inputTitle = host.getString(2131951816);
                    Object[] formatArgs = new Object[]{minWidth, maxWidth, minHeight, maxHeight};
                    // The dialog is shown under the tag that onResolutionInputEvent checks, and is
                    // prefilled with the estimator's current width and height.
                    ResolutionInputDialog.newInstanceWithArgs(inputTitle, host.getString(2131952617, formatArgs),
                            String.valueOf(controller.sizeEstimator.getWidth()), String.valueOf(controller.sizeEstimator.getHeight()),
                            host.getString(2131952622), host.getString(2131951732), minWidth, maxWidth, minHeight, maxHeight)
                            .show(host.getSupportFragmentManager(), "DIALOG_CUSTOM_LOSSY_RESOLUTION");
                } catch (Exception e) {
                    new Thread(new CallbackRunnable(e, 6)).start();
                }
                return;
            }
            default: {
                CompressionScreenController controller = this.controller;
                // The resolution is applied first, which switches to lossy and re-syncs the
                // bitrate without a reset. The bitrate call with true then applies the panel and
                // the lossy profile once more.
                controller.hideResultPanel();
                controller.setResolutionPercent(controller.ui.resolutionSeeker.getProgress());
                controller.setBitratePercent(controller.ui.bitrateSeeker.getProgress(), true);
                return;
            }
        }
    }
}
