package com.valronia.video_compressor.dialogs.infoDialog;

/** Posted on the EventBus when an info dialog closes; button is the one pressed. */
public class InfoDialogDismissedEvent {
    public enum Button { POSITIVE, NEGATIVE, NONE }

    public final String tag;
    public final Button button;

    public InfoDialogDismissedEvent(String tag, Button button) {
        this.tag = tag;
        this.button = button;
    }
}
