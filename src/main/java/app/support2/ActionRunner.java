/*
 * Turns a Callbacks holder into a one-argument callback whose behaviour depends on kind; the
 * incoming argument is ignored and Unit is always returned.
 */
package app.support2;

import app.core3.Unit;
import app.focus.CompositionLocals;
import feedback.Animator;
import functions.Callback;
import functions.ClickAction;
import layout.measure.ViewHelper;

public final class ActionRunner implements Callback {
    public final int kind;
    public final Callbacks target;

    public ActionRunner(Callbacks callbacks, int i) {
        this.kind = i;
        this.target = callbacks;
    }

    @Override // functions.Callback
    public final Object invoke(Object obj) {
        int kind = this.kind;
        switch (kind) {
            // Press mode runs the optional press action first, then, only while active, resets the
            // Animator read through the current composition local to 0.
            case 0:
                Callbacks callbacks = this.target;
                ClickAction clickAction = callbacks.onPress;
                if (clickAction != null) {
                    clickAction.invoke();
                }
                if (callbacks.active) {
                    ((Animator) ViewHelper.read(callbacks, CompositionLocals.current)).reset(0);
                    break;
                }
                break;
            // Every other kind fires the stored callback only when enabled, so a disabled holder
            // swallows the event.
            default:
                CallbackHolder callbackHolder = this.target;
                if (callbackHolder.enabled) {
                    callbackHolder.callback.invoke();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
