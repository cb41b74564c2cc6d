package inputdialog;

import android.text.Editable;
import android.text.TextWatcher;

import utils.FormatUtils;

/**
 * One TextWatcher serves several screens; kind picks the branch, and target must be of the type
 * that branch casts to, or a ClassCastException follows. Kind 0 (the value input dialog) is here;
 * kinds 1 and 2 and the search debouncer's are in InputTextWatcher.2.java until their screens compile.
 */
public final class InputTextWatcher implements TextWatcher {
    // Selects which kind of target this watcher serves.
    public final int kind;
    public final Object target;

    private final void onAfterEditPrimary(Editable editable) {
    }

    private final void onAfterEditSecondary(Editable editable) {
    }

    private final void onTextChangedPrimary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedQuaternary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedQuinary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedSenary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedSecondary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedTertiary(int start, int before, int count, CharSequence s) {
    }

    /**
     * Argument order is target first, then kind.
     */
    public InputTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        switch (kind) {
            default: {}
        }
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        switch (kind) {
            case 0:
                final ValueInputDialog valueInputDialog = (ValueInputDialog) target;
                // A null result means the text passes the low/high bounds for this dialog tag;
                // anything else is the message to show.
                final String validate = FormatUtils.getDimensionError(valueInputDialog.getActivity(), charSequence, valueInputDialog.lowValue, valueInputDialog.highValue, valueInputDialog.dialogTag);
                if (validate == null) {
                    // Valid text hides the error (8 is GONE) and enables the confirm button.
                    valueInputDialog.errorText.setVisibility(8);
                    valueInputDialog.positiveButton.setEnabled(true);
                    break;
                }
                // 0 is VISIBLE: invalid text shows the message and blocks confirmation.
                valueInputDialog.errorText.setVisibility(0);
                valueInputDialog.errorText.setText(validate);
                valueInputDialog.positiveButton.setEnabled(false);
                break;
        }
    }
}
