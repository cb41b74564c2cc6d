package app.screens;

import app.binding2.DialogEvent;

import com.valronia.video_compressor.dialogs.infoDialog.InfoDialogDismissedEvent;

/**
 * Event fired when the info dialog is dismissed. Carries which button the
 * user tapped.
 */
public final class InfoDialogClickEvent extends DialogEvent {
	/**
	 * ClickDispatcher posts POSITIVE when the info dialog's button is clicked.
	 */
	public final InfoDialogDismissedEvent.ClickedButton clickedButton;

	public InfoDialogClickEvent(String dialogTag,
			InfoDialogDismissedEvent.ClickedButton clickedButton) {
		super(dialogTag);
		this.clickedButton = clickedButton;
	}
}
