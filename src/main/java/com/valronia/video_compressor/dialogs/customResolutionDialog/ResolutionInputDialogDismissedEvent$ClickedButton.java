/*
 * Names the two buttons, positive and negative, that a dismissal event can record.
 */
package com.valronia.video_compressor.dialogs.customResolutionDialog;

public enum ResolutionInputDialogDismissedEvent$ClickedButton {
    POSITIVE,
    NEGATIVE
}
