package app.compressor.settings;

import app.core3.Unit;
import app.functions.Callback;
import app.functions.ClickAction;

/**
 * Hands the picked Integer to callback, then runs action. Both variants do the same.
 */
public final class ValueCallbackAction implements Callback {
    public final int variant;
    public final Callback callback;
    public final ClickAction action;

    public ValueCallbackAction(final Callback callback, final ClickAction clickAction, final int v) {
        this.variant = v;
        this.callback = callback;
        this.action = clickAction;
    }

    @Override
    public final Object invoke(final Object objA) {
        // A non-Integer argument throws ClassCastException here.
        Integer value = (Integer) objA;
        switch (this.variant) {
            case 0:
                // The value is delivered before action runs, so action sees the updated value.
                this.callback.invoke(value);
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
