/*
 * Carries the result of a closed input dialog, tagged with the dialog tag given to DialogEvent. It
 * holds the button that was clicked, the entered text and the dialog's settings, along with its
 * label, value and hint lists. The fields are final, but the three lists are kept by reference, so
 * a caller that changes them later changes what this event shows.
 */
package app.dialog.events;

import app.binding2.DialogEvent;

import com.valronia.video_compressor.dialogs.inputDialog.InputDialogDismissedEvent$ClickedButton;

import java.util.ArrayList;

public final class InputDialogResultEvent extends DialogEvent {

    public final InputDialogDismissedEvent$ClickedButton clickedButton;
    public final String inputText;
    public final boolean allowEmpty;
    public final int maxLength;
    public final ArrayList labels;
    public final ArrayList values;
    public final ArrayList hints;
    public final boolean singleLine;

    public InputDialogResultEvent(String dialogTag, InputDialogDismissedEvent$ClickedButton clickedButton, String inputText, boolean allowEmpty, boolean singleLine, int maxLength, ArrayList labels, ArrayList values, ArrayList hints) {
        super(dialogTag);
        this.clickedButton = clickedButton;
        this.inputText = inputText;
        this.allowEmpty = allowEmpty;
        this.maxLength = maxLength;
        this.labels = labels;
        this.values = values;
        this.hints = hints;
        this.singleLine = singleLine;
    }
}
