package app.compression.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import checkdialog.CheckDialog;

import compression.CompressionController;

import dialogs.DialogManager;


import app.videocompressor.ui.CompressionCallbackImpl;


import app.tasks3.TaskRunnable;


/**
 * One runnable type for several deferred compression-screen steps, chosen by the id given at
 * construction. Ids 2 and 4 (the custom bitrate and resolution dialogs) are in
 * DelayedUiRunnable.2.java until ValueInputDialog and ResolutionInputDialog compile.
 */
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
                // Posts the action stored while the purchase dialog was shown; with none stored,
                // nothing happens.
                if (controller.pendingPurchaseAction != null) {
                    Handler handler = new Handler();
                    handler.post(controller.pendingPurchaseAction);
                }
                return;
            }
            case 1: {
                CompressionScreenController controller = this.controller;
                CompressionController uiHelper = controller.uiHelper;
                // The result panel is hidden only outside custom mode, matching hideResultPanel
                // which shows it only there.
                if (!controller.customMode) {
                    CompressionCallback callback = controller.callback;
                    if (callback != null) {
                        ((CompressionCallbackImpl) callback).setResultVisible(false);
                    }
                }
                ((CompressionSettingsHolder) uiHelper.settings).profileSpinner.setVisibility(View.VISIBLE);
                View scrollView = ((CompressionSettingsHolder) uiHelper.settings).settingsScrollView;
                if (scrollView != null) {
                    scrollView.post(new TaskRunnable(scrollView, 17));
                }
                // Radios are cleared first so only one stays checked, and skipped when the target
                // is already checked.
                if (!((CompressionSettingsHolder) uiHelper.settings).resolutionRadio.isChecked()) {
                    ((CompressionSettingsHolder) uiHelper.settings).uncheckAllRadios();
                    ((CompressionSettingsHolder) uiHelper.settings).resolutionRadio.setChecked(true);
                }
                return;
            }
            case 3: {
                CompressionScreenController controller = this.controller;
                CompressionController uiHelper = controller.uiHelper;
                if (!((CompressionSettingsHolder) uiHelper.settings).fixedSizeRadio.isChecked()) {
                    ((CompressionSettingsHolder) uiHelper.settings).uncheckAllRadios();
                    ((CompressionSettingsHolder) uiHelper.settings).fixedSizeRadio.setChecked(true);
                }
                // The check_original flag is false for this dialog, and its result goes to a
                // DialogManager bound to the controller.
                CheckDialog dialog = new CheckDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("check_original", false);
                dialog.setArguments(bundle);
                dialog.listener = new DialogManager(controller);
                dialog.show(controller.host.getSupportFragmentManager(), "");
                return;
            }
            default: {
                CompressionScreenController controller = this.controller;
                // Reapplies both seek bar positions so labels and estimates match the current
                // sliders; the true flag resets the profile to lossy.
                controller.hideResultPanel();
                controller.setResolutionPercent(controller.ui.resolutionSeeker.getProgress());
                controller.setBitratePercent(controller.ui.bitrateSeeker.getProgress(), true);
                return;
            }
        }
    }
}
