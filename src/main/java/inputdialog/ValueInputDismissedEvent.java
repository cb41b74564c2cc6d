/*
 * The event posted when a ValueInputDialog closes by one of its buttons. It carries the dialog
 * tag, which the superclass holds, the clicked button, and the entered text, which is null for the
 * negative button.
 */
package inputdialog;

import com.valronia.video_compressor.dialogs.valueInputDialogue.ValueInputDialogDismissedEvent$ClickedButton;

import app.binding2.DialogEvent;

public final class ValueInputDismissedEvent extends DialogEvent {
    public final ValueInputDialogDismissedEvent$ClickedButton clickedButton;
    public final String inputText;

    public ValueInputDismissedEvent(final String s, final ValueInputDialogDismissedEvent$ClickedButton clickedButton, final String inputText) {
        super(s);
        this.clickedButton = clickedButton;
        this.inputText = inputText;
    }
}
