/*
 * Dismisses the given InputDialogFragment when the back key reaches the dialog and returns true to
 * consume that key. Other keys return false so default handling continues, and so does a dismiss
 * call that throws.
 */
package app.ui.compress;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackDismissListener implements DialogInterface.OnKeyListener {
    public final InputDialogFragment dialog;

    public BackDismissListener(InputDialogFragment inputDialogFragment) {
        this.dialog = inputDialogFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK
        if (keyCode != 4) {
            return false;
        }
        try {
            this.dialog.dismiss();
            return true;
        } catch (Exception exception) {
            return false;
        }
    }
}
