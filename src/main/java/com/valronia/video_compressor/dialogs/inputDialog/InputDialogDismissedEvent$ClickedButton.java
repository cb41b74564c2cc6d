/*
 * Only two constants; unlike the info dialog's enum, there is no NONE.
 */
package com.valronia.video_compressor.dialogs.inputDialog;

/**
 * Which button closed the input dialog: positive or negative, as for the app's other input dialogs.
 */
public enum InputDialogDismissedEvent$ClickedButton {
    POSITIVE,
    NEGATIVE
}
