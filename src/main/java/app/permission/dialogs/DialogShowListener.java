/*
 * Attaches click handlers to two buttons inside a shown MessageDialog. Each handler is a
 * NotificationPermissionListener variant that reaches the stored helper, the long-process flag,
 * the checkbox and the dialog through this object.
 */
package app.permission.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.dialog.BaseDialog;
import app.dialog.MessageDialog;
import app.selection.ComponentHolder;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final ComponentHolder theListener;
    public final boolean isAlreadyLongProcess;
    public final CheckBox longProcessCheckBox;
    public final MessageDialog dialog;

    public DialogShowListener(
            ComponentHolder componentHolder, Activity activity,
            boolean z,
            CheckBox checkBox,
            MessageDialog alertDialog
    ) {

        this.theListener = componentHolder;
        this.isAlreadyLongProcess = z;
        this.longProcessCheckBox = checkBox;
        this.dialog = alertDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // The shown dialog must be a MessageDialog, or this cast throws ClassCastException.
        BaseDialog dialog = (MessageDialog) dialogInterface;
        // Both layouts are looked up in the dialog's own view tree; if either id is absent,
        // findViewById returns null and setting its listener throws NullPointerException.
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(2131362473);
        LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(2131362474);
        // The first layout gets variant 0 and the second variant 1 of the same listener class.
        linearLayout.setOnClickListener(
                new NotificationPermissionListener(
                        this, 0
                )
        );

        linearLayout2.setOnClickListener(
                new NotificationPermissionListener(
                        this, 1
                )
        );
    }
}
