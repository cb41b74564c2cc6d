/*
 * Carries a dialog's close result: the inherited tag, which button was pressed, and the width and
 * height as typed text. Width and height are both null when the negative button closed the dialog.
 */
package app.dialog.resolution;

import com.valronia.video_compressor.dialogs.customResolutionDialog.ResolutionInputDialogDismissedEvent$ClickedButton;

import app.binding2.DialogEvent;

public final class ResolutionInputDismissedEvent extends DialogEvent {

    public final ResolutionInputDialogDismissedEvent$ClickedButton clickedButton;
    public final String selectedWidth;
    public final String selectedHeight;

    public ResolutionInputDismissedEvent(String tag, ResolutionInputDialogDismissedEvent$ClickedButton button, String width, String height) {
        super(tag);
        clickedButton = button;
        selectedWidth = width;
        selectedHeight = height;
    }
}
