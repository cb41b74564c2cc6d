/*
 * Dialog click listener whose action code, fixed at construction, decides what a click does. Only
 * code 3 dismisses the dialog; codes 0 to 2 and any other value leave it open.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Set once in the constructor and read on every click.
     */
    public final int action;

    public DismissClickListener(int action) {
        this.action = action;
    }

    private void onPositive(DialogInterface dialog, int which) {
    }

    private void onNegative(DialogInterface dialog, int which) {
    }

    private void onNeutral(DialogInterface dialog, int which) {
    }

    private void onPurchase(DialogInterface dialog, int which) {
    }

    private void onCancel(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index in which is never read, so action 3 dismisses on any button and action
        // 0 ignores every button.
        switch (action) {
            case 0:
            case 1:
            case 2: {
                break;
            }
            case 3: {
                dialog.dismiss();
                break;
            }
            default: {
                return;
            }
        }
    }

}
