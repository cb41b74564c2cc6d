/*
 * Turns a click on either resolution dialog button into a dismissal plus a
 * ResolutionInputDismissedEvent posted on the dialog's event bus. Index 0 reports POSITIVE with
 * both typed dimensions; any other index reports NEGATIVE with none.
 */
package app.dialog.resolution;

import android.view.View;

import com.valronia.video_compressor.dialogs.customResolutionDialog.ResolutionInputDialogDismissedEvent$ClickedButton;

import dialogs.DialogManager;

public final class ResolutionButtonClickListener implements View.OnClickListener {
    public final int index;
    public final ResolutionInputDialog dialog;

    public ResolutionButtonClickListener(ResolutionInputDialog dialog, int i) {
        index = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                dialog.dismiss();
                // The positive event takes its tag from the arguments and is not posted at all
                // when they are null. Width and height are sent as raw text, not parsed.
                if (this.dialog.getArguments() != null) {
                    dialog.eventBus.post(new ResolutionInputDismissedEvent(
                            dialog.getArguments().getString("DIALOG_TAG"),
                            ResolutionInputDialogDismissedEvent$ClickedButton.POSITIVE,
                            dialog.widthInput.getText().toString(),
                            dialog.heightInput.getText().toString()
                    ));
                }
                break;

            default:
                dialog.dismiss();
                // The negative path gets its tag from DialogManager instead, always posts, and
                // sends null width and height.
                dialog.eventBus.post(new ResolutionInputDismissedEvent(
                        DialogManager.tagOf(dialog),
                        ResolutionInputDialogDismissedEvent$ClickedButton.NEGATIVE,
                        null, null));
                break;
        }
    }
}
