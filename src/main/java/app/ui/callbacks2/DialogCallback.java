/*
 * Callback for shown, confirmed and dismissed events of the media picker's DialogType.
 */
package app.ui.callbacks2;

import com.draranor.mediaPicker.data.enums.DialogType;

public interface DialogCallback {
    void onDialogConfirmed2(DialogType dialogType);

    void onDialogDismissed2(DialogType dialogType);

    void onDialogShown2(DialogType dialogType);
}
