/*
 * Validates each change to the width or height field through FormatUtils.getDimensionError. On
 * valid input it fills the other field by scaling with the ratio of the two maximums. Index 0
 * watches width and any other index watches height. A valid value hides the error and enables the
 * positive button, while an invalid one shows the message and disables the button. The dialog's
 * isUpdating flag surrounds each programmatic write so the other field's watcher ignores the
 * resulting change.
 */
package app.dialog.resolution;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import utils.FormatUtils;

public final class ResolutionTextWatcher implements TextWatcher {
    public final int index;
    public final ResolutionInputDialog dialog;

    public ResolutionTextWatcher(ResolutionInputDialog dialog, int i) {
        index = i;
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (index) {
            case 0:
                if (!dialog.isUpdating) {
                    String widthError =
                            FormatUtils.getDimensionError(dialog.getActivity(), text, dialog.minWidth, dialog.maxWidth, dialog.dialogTag);

                    if (widthError == null) {
                        dialog.errorView.setVisibility(View.GONE);
                        dialog.positiveButton.setEnabled(true);

                        // Reached only after getDimensionError returned null for this text.
                        int enteredWidth = Integer.parseInt(dialog.widthInput.getText().toString());

                        dialog.isUpdating = true;

                        // Scales by maxHeight/maxWidth, not by the previous values. For example,
                        // with maxWidth 1920, maxHeight 1080 and width 1002: 1002/1920 = 0.521875,
                        // times 1080 gives 563.625, which is truncated to 563.
                        double aspectRatio = (double) enteredWidth / dialog.maxWidth;
                        int calculatedHeight = (int) (dialog.maxHeight * aspectRatio);
                        // Clearing the lowest bit rounds down to an even number, so 563 becomes
                        // 562.
                        calculatedHeight = calculatedHeight & ~1;

                        dialog.heightInput.setText(String.valueOf(calculatedHeight));

                        // Reset after setText so later user edits of the height are validated
                        // again. setText fires the height watcher synchronously, and that watcher
                        // sees the flag and returns.
                        dialog.isUpdating = false;
                    } else {
                        dialog.errorView.setVisibility(View.VISIBLE);
                        dialog.errorView.setText(widthError);
                        dialog.positiveButton.setEnabled(false);
                    }
                }
                break;

            default:
                if (!dialog.isUpdating) {
                    String error =
                            FormatUtils.getDimensionError(dialog.getActivity(), text, dialog.minHeight, dialog.maxHeight, dialog.dialogTag);
                    if (error == null) {
                        dialog.errorView.setVisibility(View.GONE);
                        dialog.positiveButton.setEnabled(true);

                        int heightValue = Integer.parseInt(dialog.heightInput.getText().toString());

                        dialog.isUpdating = true;

                        // Mirrors the width case. With the same limits, height 540 gives 540/1080
                        // = 0.5, which yields width 960, already even.
                        double heightRatio = (double) heightValue / dialog.maxHeight;
                        int calculatedWidth = (int) (dialog.maxWidth * heightRatio);
                        calculatedWidth = calculatedWidth & ~1;

                        dialog.widthInput.setText(String.valueOf(calculatedWidth));

                        dialog.isUpdating = false;
                    } else {
                        dialog.errorView.setVisibility(View.VISIBLE);
                        dialog.errorView.setText(error);
                        dialog.positiveButton.setEnabled(false);
                    }
                }
                break;
        }
    }

    /**
     * The four handlers below have empty bodies, so beforeTextChanged and afterTextChanged do
     * nothing for either index.
     */
    private void handleBeforeChangeArgs(int start, int after, int index, CharSequence charSequence) {}

    private void handleTextChangedArgs(int start, int before, int earlier, CharSequence wereChanged) {}

    private void handleAfterTextEditable(Editable editable) {}

    private void handleBeforeTextEditable(Editable editable) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (index){
            case 0:
                handleAfterTextEditable(editable);
                break;

            case 1:{
                handleAfterTextEditable(editable);
            }
            break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int will_be) {
        switch (index){
            case 0:{
                handleBeforeChangeArgs(start, before, will_be, charSequence);
            }
            break;
            
            case 1:{
                handleBeforeChangeArgs(start, before, will_be, charSequence);
            }
            break;
        }
    }
}
