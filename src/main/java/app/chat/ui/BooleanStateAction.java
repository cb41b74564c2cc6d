/*
 * Deferred action that, when invoked, reads the boolean currently held by a Compose MutableState
 * and hands it to a one-argument callback, then returns Unit. The state is read at call time, not
 * at construction, so the callback sees the value held when the action fires.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;

import app.compressor.settings.ShareDialogsKtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanStateAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final MutableState state;

    @Override
    public final Object invoke() {
        // Every mode, including any value other than 0 or 1, takes the same path.
        switch (this.mode) {
            case 0:
                this.callback.invoke(ShareDialogsKtKt.getBooleanValue(this.state));
                break;
            case 1:
                this.callback.invoke(ShareDialogsKtKt.getBooleanValue(this.state));
                break;
            default:
                this.callback.invoke(ShareDialogsKtKt.getBooleanValue(this.state));
                break;
        }
        return Unit.INSTANCE;
    }

    public BooleanStateAction(Function1 callback, MutableState state, int i) {
        this.mode = i;
        this.callback = callback;
        this.state = state;
    }
}
