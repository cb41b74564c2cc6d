/*
 * Defers a ViewModelHolder permission composable until a composer is supplied. The callback field
 * picks the target: 0 renders PermissionScreen and any other value renders GrantPermissionButton,
 * both with the stored DialogCallback.
 */
package compose;

import app.mediapicker.ui2.ViewModelHolder;

import app.ui.callbacks2.DialogCallback;

import composition.ComposeHandle;
import composition.ComposeUpdater;

import app.core3.NoResult;

import functions.SuspendFunction2;

public final class ActionLambda implements SuspendFunction2 {
    public final ViewModelHolder value;
    public final DialogCallback buttonStatus;
    public final int callback;
    public final int flags;

    public ActionLambda(ViewModelHolder holder, DialogCallback dialogCallback, int flags, int callback) {
        this.callback = callback;
        this.value = holder;
        this.buttonStatus = dialogCallback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int callback = this.callback;
        ComposeHandle composer = (ComposeHandle) composerArg;
        ((Integer) changedArg).intValue();

        int updated;
        // changedArg must be a non-null Integer, or the unboxing above throws before anything
        // renders.
        switch (callback) {
            case 0:
                // Bit 0 is forced on and the other flags bits are kept, e.g. flags 4 becomes 5
                // before ComposeUpdater.updateFlags.
                updated = ComposeUpdater.updateFlags(this.flags | 1);
                this.value.PermissionScreen(this.buttonStatus, composer, updated);
                break;
            default:
                updated = ComposeUpdater.updateFlags(this.flags | 1);
                this.value.GrantPermissionButton(this.buttonStatus, composer, updated);
        }

        return NoResult.INSTANCE;
    }
}
