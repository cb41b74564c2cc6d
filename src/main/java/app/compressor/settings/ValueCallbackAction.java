/*
 * Casts its single input to Integer, passes it to callback and then runs action, returning Unit.
 * Both variant branches do the same thing.
 */
package app.compressor.settings;

import app.core3.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueCallbackAction implements Function1 {
    public final int variant;
    public final Function1 callback;
    public final Function0 action;

    public ValueCallbackAction(final Function1 callback, final Function0 clickAction, final int v) {
        this.variant = v;
        this.callback = callback;
        this.action = clickAction;
    }

    @Override
    public final Object invoke(final Object objA) {
        // A non-Integer argument throws ClassCastException here, while null passes through as
        // null.
        Integer value = (Integer) objA;
        switch (this.variant) {
            case 0:
                this.callback.invoke(value);
                // action runs only after callback returns, so the value has already been
                // delivered.
                this.action.invoke();
                break;
            default:
                this.callback.invoke(value);
                this.action.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
