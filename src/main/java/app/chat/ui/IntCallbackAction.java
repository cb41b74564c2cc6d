/*
 * Deferred action that boxes a fixed integer at call time, passes it to a one-argument callback
 * and returns Unit.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final int value;

    /**
     * The value comes first and the mode second; every mode makes the same call, so mode 3 with
     * value 7 still delivers 7.
     */
    public IntCallbackAction(int i, int i2, Function1 callback) {
        this.mode = i2;
        this.callback = callback;
        this.value = i;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Integer num = Integer.valueOf(this.value);
                this.callback.invoke(num);
                break;
            default:
                num = Integer.valueOf(this.value);
                this.callback.invoke(num);
                break;
        }
        return Unit.INSTANCE;
    }
}
