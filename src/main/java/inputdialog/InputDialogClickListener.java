/*
 * Handles both buttons of a ValueInputDialog. The dialog wires kind 0 to the positive button and
 * kind 1 to the negative one, and any nonzero kind takes the negative path. For the positive
 * button, empty input shows an error and leaves the dialog open; otherwise the dialog closes and
 * posts a POSITIVE ValueInputDismissedEvent carrying the typed text. For the negative button, the
 * dialog always closes and posts a NEGATIVE event with null text.
 */
package inputdialog;

import android.view.View;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.dialogs.valueInputDialogue.ValueInputDialogDismissedEvent$ClickedButton;

import org.greenrobot.eventbus.EventBus;

import dialogs.DialogManager;

public final class InputDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final ValueInputDialog dialog;

    public InputDialogClickListener(ValueInputDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 :
                ValueInputDialog valueInputDialog = this.dialog;
                // Only emptiness is checked here; the range check runs as the user types, in
                // InputTextWatcher, which disables the positive button while the value is invalid.
                if (valueInputDialog.inputField.getText().toString().isEmpty()) {
                    valueInputDialog.errorText.setVisibility(0);
                    if (valueInputDialog.getActivity() != null) {
                        valueInputDialog.errorText.setText(valueInputDialog.getActivity().getString(R.string.value_cannot_be_empty));
                        return;
                    }
                    return;
                }
                valueInputDialog.dismiss();
                // With no arguments the dialog still closes, but no event is posted.
                if (valueInputDialog.getArguments() != null) {
                    valueInputDialog.eventBus.post(new ValueInputDismissedEvent(valueInputDialog.getArguments().getString("DIALOG_TAG"), ValueInputDialogDismissedEvent$ClickedButton.POSITIVE, valueInputDialog.inputField.getText().toString()));
                    return;
                }
                return;
            default :
                ValueInputDialog valueInputDialog2 = this.dialog;
                valueInputDialog2.dismiss();
                EventBus eventBus = valueInputDialog2.eventBus;
                // The negative path takes its tag from DialogManager.tagOf, not from the
                // DIALOG_TAG argument the positive path reads.
                String tagOf = DialogManager.tagOf(valueInputDialog2);
                eventBus.post(new ValueInputDismissedEvent(tagOf, ValueInputDialogDismissedEvent$ClickedButton.NEGATIVE, null));
        }
    }
}
