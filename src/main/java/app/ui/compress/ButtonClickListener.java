/*
 * Handles clicks on the compression screen's controls, with one listener per control whose action
 * code picks a branch of onClick. Code 0 and the default read the input text and checkboxes. For
 * each runner in the screen's set whose isValid accepts the text, they store the
 * high-quality-audio choice. Code 0 then builds an InputDialogResultEvent and dismisses the
 * runner's fragment; the default copies the values onto the runner and either completes it or
 * shows its permission dialog. Codes 1 to 4, 6 and 7 match enabled states to the checkboxes, then
 * hide the keyboard and call VideoScreen.dismissAll. Codes 8 to 10 open or close one of three
 * panels, and 5 dismisses every runner's fragment.
 */
package app.ui.compress;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.valronia.video_compressor.dialogs.inputDialog.InputDialogDismissedEvent$ClickedButton;
import com.valronia.video_compressor.model.StreamInfo;

import app.dialog.events.InputDialogResultEvent;

import handler.ConfirmHandler;

import prefs.AssistantPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import util.FormatUtils;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 to 10 pick a case, and any other value falls to the default
     * confirm path.
     */
    public final int action;
    /**
     * Screen whose input field, checkboxes, panels and runner set every branch reads or changes.
     */
    public final VideoScreen dialog;

    public ButtonClickListener(VideoScreen dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // Walks a read-only view of the screen's runners, so each runner whose isValid
                // accepts the current text gets its own event and dismissal.
                for (SuspendableRunner runner : Collections.unmodifiableSet(this.dialog.runners)) {
                    if (runner.isValid(this.dialog.input.getText().toString())) {
                        // The high-quality-audio choice is stored under this key before the event
                        // is built, for every valid runner.
                        AssistantPrefs.put(this.dialog.highQualityAudio.isChecked(),
                                "previous_high_quality_audio", Boolean.class);
                        String text = this.dialog.input.getText().toString();
                        boolean useDefault = this.dialog.useDefault.isChecked();
                        boolean skipAudio = this.dialog.skipAudio.isChecked();
                        boolean highQualityAudio = this.dialog.highQualityAudio.isChecked();
                        if (skipAudio) {
                            // When audio is skipped only the "_none" stream stays selected
                            Iterator iterator = runner.labels.iterator();
                            while (iterator.hasNext()) {
                                StreamInfo info = (StreamInfo) iterator.next();
                                info.selected = false;
                            }
                            for (StreamInfo stream : (ArrayList<StreamInfo>) runner.labels) {
                                if ("_none".equals(stream.id)) {
                                    stream.selected = true;
                                }
                            }
                        }
                        // The event carries the runner's limited, allowEmpty, labels, hints and
                        // defaultValues with the text, use-default and high-quality values.
                        // Skip-audio reaches it only through the selection flags just changed in
                        // labels.
                        Jh.d_2.b().f(new InputDialogResultEvent(runner.limited, InputDialogDismissedEvent$ClickedButton.NEGATIVE, text, useDefault, highQualityAudio, runner.allowEmpty, runner.labels, runner.hints, runner.defaultValues));
                        runner.fragment.dismiss();
                    }
                }
                break;
            }
            case 1: {
                // Toggles use-default and sets the input to the opposite state: a checked box
                // becomes unchecked with the input enabled, and an unchecked one becomes checked
                // with the input disabled.
                if (this.dialog.useDefault.isChecked()) {
                    this.dialog.input.setEnabled(true);
                    this.dialog.useDefault.setChecked(false);
                } else {
                    this.dialog.useDefault.setChecked(true);
                    this.dialog.input.setEnabled(false);
                }
                FormatUtils.hideKeyboard(this.dialog.input.getWindowToken(), this.dialog.context);
                VideoScreen.dismissAll(this.dialog);
                break;
            }
            case 2: {
                // Unlike case 1 this leaves the box alone and only brings the input's enabled
                // state in line with it.
                if (this.dialog.useDefault.isChecked()) {
                    this.dialog.input.setEnabled(false);
                } else {
                    this.dialog.input.setEnabled(true);
                }
                FormatUtils.hideKeyboard(this.dialog.input.getWindowToken(), this.dialog.context);
                VideoScreen.dismissAll(this.dialog);
                break;
            }
            case 3: {
                // The box is flipped first, so the check below sees the new value. Turning
                // skip-audio on disables quality options and collapses the advanced panel if it is
                // open, resetting its arrow to 0 degrees.
                this.dialog.skipAudio.setChecked(!this.dialog.skipAudio.isChecked());
                if (this.dialog.skipAudio.isChecked()) {
                    this.dialog.qualityOptions.setEnabled(false);
                    if (this.dialog.advancedPanel.getVisibility() == View.VISIBLE) {
                        this.dialog.advancedPanel.setVisibility(View.GONE);
                        this.dialog.advancedArrow.setRotation(0.0f);
                    }
                } else {
                    this.dialog.qualityOptions.setEnabled(true);
                }
                FormatUtils.hideKeyboard(this.dialog.input.getWindowToken(), this.dialog.context);
                VideoScreen.dismissAll(this.dialog);
                break;
            }
            case 4: {
                // Same sync as case 3, but the box is not flipped.
                if (this.dialog.skipAudio.isChecked()) {
                    this.dialog.qualityOptions.setEnabled(false);
                    if (this.dialog.advancedPanel.getVisibility() == View.VISIBLE) {
                        this.dialog.advancedPanel.setVisibility(View.GONE);
                        this.dialog.advancedArrow.setRotation(0.0f);
                    }
                } else {
                    this.dialog.qualityOptions.setEnabled(true);
                }
                FormatUtils.hideKeyboard(this.dialog.input.getWindowToken(), this.dialog.context);
                VideoScreen.dismissAll(this.dialog);
                break;
            }
            case 5: {
                for (SuspendableRunner runner : Collections.unmodifiableSet(this.dialog.runners)) {
                    // dismissAllowingStateLoss lets the dismissal go through even after the
                    // activity's state has been saved, where plain dismiss would throw.
                    runner.fragment.dismissAllowingStateLoss();
                }
                break;
            }
            case 6: {
                FormatUtils.hideKeyboard(this.dialog.input.getWindowToken(), this.dialog.context);
                VideoScreen.dismissAll(this.dialog);
                // Works on each runner's own screen rather than this.dialog: a checked
                // high-quality box becomes unchecked with controls enabled, and an unchecked one
                // becomes checked with controls disabled.
                for (SuspendableRunner runner : Collections.unmodifiableSet(this.dialog.runners)) {
                    if (runner.dialog.highQualityAudio.isChecked()) {
                        runner.dialog.highQualityAudio.setChecked(false);
                        runner.dialog.setControlsEnabled(true);
                    } else {
                        runner.dialog.highQualityAudio.setChecked(true);
                        runner.dialog.setControlsEnabled(false);
                    }
                }
                break;
            }
            case 7: {
                // Controls end up enabled exactly when high-quality audio is unchecked; the box
                // itself is not changed.
                if (this.dialog.highQualityAudio.isChecked()) {
                    this.dialog.setControlsEnabled(false);
                } else {
                    this.dialog.setControlsEnabled(true);
                }
                FormatUtils.hideKeyboard(this.dialog.input.getWindowToken(), this.dialog.context);
                VideoScreen.dismissAll(this.dialog);
                break;
            }
            case 8: {
                // A visible panel collapses with its arrow back to 0 degrees, and a hidden one
                // opens with the arrow turned to 90. The toggled panel is then passed to
                // hideOtherPanels.
                if (this.dialog.advancedPanel.getVisibility() == View.VISIBLE) {
                    this.dialog.advancedPanel.setVisibility(View.GONE);
                    this.dialog.advancedArrow.setRotation(0.0f);
                } else {
                    this.dialog.advancedArrow.setRotation(90f);
                    this.dialog.advancedPanel.setVisibility(View.VISIBLE);
                }
                VideoScreen.hideOtherPanels(this.dialog, this.dialog.advancedPanel);
                break;
            }
            case 9: {
                // Same open-and-close pattern as case 8, for the output panel.
                if (this.dialog.outputPanel.getVisibility() == View.VISIBLE) {
                    this.dialog.outputPanel.setVisibility(View.GONE);
                    this.dialog.outputArrow.setRotation(0);
                } else {
                    this.dialog.outputArrow.setRotation(90);
                    this.dialog.outputPanel.setVisibility(View.VISIBLE);
                }
                VideoScreen.hideOtherPanels(this.dialog, this.dialog.outputPanel);
                break;
            }
            case 10: {
                // Same open-and-close pattern, for the size panel.
                if (this.dialog.sizePanel.getVisibility() == View.VISIBLE) {
                    this.dialog.sizePanel.setVisibility(View.GONE);
                    this.dialog.sizeArrow.setRotation(0);
                } else {
                    this.dialog.sizeArrow.setRotation(90);
                    this.dialog.sizePanel.setVisibility(View.VISIBLE);
                }
                VideoScreen.hideOtherPanels(this.dialog, this.dialog.sizePanel);
                break;
            }
            default: {
                // Confirm path: each valid runner takes the screen's values and then either
                // completes at once or waits on the notification permission dialog.
                for (SuspendableRunner iterator : Collections.unmodifiableSet(this.dialog.runners)) {
                    boolean valid = iterator.isValid(this.dialog.input.getText().toString());
                    // Called once per runner whether or not the text is valid, with null so that
                    // no panel is passed in.
                    VideoScreen.hideOtherPanels(this.dialog, null);
                    if (valid) {
                        AssistantPrefs.put(this.dialog.highQualityAudio.isChecked(), "previous_high_quality_audio", Boolean.class);
                        String text = this.dialog.input.getText().toString();
                        Boolean useDefault = this.dialog.useDefault.isChecked();
                        Boolean skipAudio = this.dialog.skipAudio.isChecked();
                        Boolean highQualityAudio = this.dialog.highQualityAudio.isChecked();
                        // The values are stored on the runner before either branch below, so they
                        // are set whether it completes now or after the permission dialog.
                        iterator.name = text;
                        iterator.useDefault = useDefault;
                        iterator.skipAudio = skipAudio;
                        iterator.highQualityAudio = highQualityAudio;
                        ConfirmHandler.getInstance().onConfirm();
                        DialogFragment fragment = iterator.fragment;
                        // When FormatUtils.isAvailable accepts the fragment's context, the
                        // session's reported-issue flag is reset to false.
                        if (FormatUtils.isAvailable(fragment.getContext())) {
                            fragment.getContext();
                            AssistantPrefs.put(Boolean.FALSE, "reported_issue_for_this_session", Boolean.class);
                        }
                        // requireActivity throws IllegalStateException when the fragment is not
                        // attached, so a detached fragment stops here before completion or the
                        // permission dialog.
                        fragment.requireActivity();
                        // Finish directly unless the notification permission dialog still has to be shown
                        if ((Boolean) AssistantPrefs.get(Boolean.class, "do_not_show_again_notification_permission_dialog")) {
                            iterator.complete(text, useDefault, skipAudio, highQualityAudio);
                            // continue skips the permission dialog for this runner and moves on to
                            // the next one.
                            continue;
                        }
                        iterator.permissionDialog.show(fragment.requireActivity());
                    }
                }
                break;
            }
        }
    }
}
