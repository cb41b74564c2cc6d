/*
 * Callback for dialog events keyed by DialogType: shown, confirmed or dismissed.
 */
package app.processing.callbacks;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.DialogType;

public interface DialogCallback {
    void onDialogConfirmed(DialogType dialogType);

    void onDialogDismissed(DialogType dialogType);

    void onDialogShown(DialogType dialogType);
}
