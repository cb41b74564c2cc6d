/*
 * Only two constants, and no value for a close without a button.
 */
package com.valronia.video_compressor.dialogs.valueInputDialogue;

/**
 * Which button closed the value input dialog: positive or negative.
 */
public enum ValueInputDialogDismissedEvent$ClickedButton {
    POSITIVE,
    NEGATIVE
}
