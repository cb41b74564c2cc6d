/*
 * Wires the OK and Cancel buttons of a MessageDialog once the dialog is shown. Each button gets an
 * AppSettingsListener that reaches the dialog, the ViewBinder and both buttons through this
 * object.
 */
package app.permission.dialogs;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import app.binding.ViewBinder;
import app.dialog.MessageDialog;

public final class DialogButtonsListener implements DialogInterface.OnShowListener {

    public final LinearLayout cancelBtn;

    public final ViewBinder settings;

    public final MessageDialog owner;

    public final LinearLayout okBtn;

    public DialogButtonsListener(
             LinearLayout linearLayout, ViewBinder componentHolder,
             MessageDialog alertDialog,
             LinearLayout linearLayout2
             ) {

        this.cancelBtn = linearLayout;
        this.settings = componentHolder;
        this.owner = alertDialog;
        this.okBtn = linearLayout2;
    }

    /**
     * Listeners are attached only when the dialog is shown, so before that this class handles no
     * clicks on the two layouts. A second onShow replaces the earlier listeners with new ones.
     */
    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // Cancel gets variant 1 and OK variant 0 of the same listener class, which reads this
        // object's fields.
        this.cancelBtn.setOnClickListener(
                new AppSettingsListener(
                        this, 1
                )
        );

        this.okBtn.setOnClickListener(
                new AppSettingsListener(
                        this, 0
                )
        );
    }
}
