/*
 * An immutable event: tag and button are final and set once in the constructor, so every listener
 * sees the same values.
 */
package com.valronia.video_compressor.dialogs.infoDialog;

/** Posted on the EventBus when an info dialog closes; button is the one pressed. */
public class InfoDialogDismissedEvent {
    public enum ClickedButton { POSITIVE, NEGATIVE, NONE }

    public final String tag;
    public final ClickedButton button;

    public InfoDialogDismissedEvent(String tag, ClickedButton button) {
        this.tag = tag;
        this.button = button;
    }
}
