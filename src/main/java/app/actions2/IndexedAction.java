/*
 * Adapts a zero-argument callback into another Function0 whose result depends on index, which is
 * fixed at construction. invoke always runs the wrapped callback exactly once. It then returns the
 * callback's own result, Boolean.TRUE or Unit.INSTANCE, depending on index. This lets one class
 * serve many distinct call sites that differ only in what they hand back.
 */
package app.actions2;

import mf.Unit;
import xf.Function0;

public final class IndexedAction implements Function0 {
    public final int index;
    public final Function0 action;

    public IndexedAction(int index, Function0 action) {
        this.index = index;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        Function0 action = this.action;
        // Each branch calls the callback before returning, so the choice of index never changes
        // whether the side effects happen, only the returned value.
        switch (this.index) {
            case 0:
                // Indices 0, 6, 7, 11, 12, 13, 15 and 23 pass the callback's result through, cast
                // to Unit. A non-Unit result throws ClassCastException. A null result comes back
                // as null.
                return (Unit) action.invoke();
            case 1:
                action.invoke();
                return Unit.INSTANCE;
            case 2:
                action.invoke();
                return Unit.INSTANCE;
            case 3:
                action.invoke();
                // Indices 3 and 4 discard the callback's result and always report true.
                return Boolean.TRUE;
            case 4:
                action.invoke();
                return Boolean.TRUE;
            case 5:
                action.invoke();
                return Unit.INSTANCE;
            case 6:
                return (Unit) action.invoke();
            case 7:
                return (Unit) action.invoke();
            case 8:
                action.invoke();
                return Unit.INSTANCE;
            case 9:
                action.invoke();
                return Unit.INSTANCE;
            case 10:
                action.invoke();
                return Unit.INSTANCE;
            case 11:
                return (Unit) action.invoke();
            case 12:
                return (Unit) action.invoke();
            case 13:
                return (Unit) action.invoke();
            case 14:
                action.invoke();
                return Unit.INSTANCE;
            case 15:
                return (Unit) action.invoke();
            case 16:
                action.invoke();
                return Unit.INSTANCE;
            case 17:
                action.invoke();
                return Unit.INSTANCE;
            case 18:
                action.invoke();
                return Unit.INSTANCE;
            case 19:
                action.invoke();
                return Unit.INSTANCE;
            case 20:
                action.invoke();
                return Unit.INSTANCE;
            case 21:
                action.invoke();
                return Unit.INSTANCE;
            case 22:
                action.invoke();
                return Unit.INSTANCE;
            case 23:
                return (Unit) action.invoke();
            case 24:
                action.invoke();
                return Unit.INSTANCE;
            case 25:
                action.invoke();
                return Unit.INSTANCE;
            case 26:
                action.invoke();
                return Unit.INSTANCE;
            case 27:
                action.invoke();
                return Unit.INSTANCE;
            case 28:
                action.invoke();
                return Unit.INSTANCE;
            // Any index not listed behaves like the Unit-returning cases, including negative
            // values and values above 28.
            default:
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
