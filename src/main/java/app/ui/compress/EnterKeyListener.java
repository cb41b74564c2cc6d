/*
 * Makes the Enter key on the compression screen hide the keyboard and call VideoScreen.dismissAll.
 */
package app.ui.compress;

import android.view.KeyEvent;
import android.view.View;

import util.FormatUtils;

public final class EnterKeyListener implements View.OnKeyListener {

    public final VideoScreen dialog;

    public EnterKeyListener(VideoScreen dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is consumed; its key-up and all other keys return false and
        // pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            FormatUtils.hideKeyboard(this.dialog.input.getWindowToken(), this.dialog.context);
            VideoScreen.dismissAll(this.dialog);
            return true;
        }
        return false;
    }
}
