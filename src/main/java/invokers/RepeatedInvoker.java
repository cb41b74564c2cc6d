/*
 * Wraps a Function0 so that invoking the wrapper runs the wrapped action exactly once; the stored
 * index decides only what is returned. Indexes 8, 9 and 28, and every index outside 0 to 28,
 * return the action's own result cast to Unit. Every other index discards that result and returns
 * Unit.INSTANCE.
 */
package invokers;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class RepeatedInvoker implements Function0 {
    public final int index;
    public final Function0 action;

    public RepeatedInvoker(int index, Function0 action) {
        this.index = index;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        Function0 action = this.action;
        // Example: index 5 with an action returning "done" yields Unit.INSTANCE. Index 9 with the
        // same action runs it and then throws ClassCastException, because the cast happens after
        // the call.
        switch (index) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            case 1:
                action.invoke();
                return Unit.INSTANCE;
            case 2:
                action.invoke();
                return Unit.INSTANCE;
            case 3:
                action.invoke();
                return Unit.INSTANCE;
            case 4:
                action.invoke();
                return Unit.INSTANCE;
            case 5:
                action.invoke();
                return Unit.INSTANCE;
            case 6:
                action.invoke();
                return Unit.INSTANCE;
            case 7:
                action.invoke();
                return Unit.INSTANCE;
            case 8:
                // A null result passes the cast, so these paths can return null where the
                // Unit.INSTANCE paths never do.
                return (Unit) action.invoke();
            case 9:
                return (Unit) action.invoke();
            case 10:
                action.invoke();
                return Unit.INSTANCE;
            case 11:
                action.invoke();
                return Unit.INSTANCE;
            case 12:
                action.invoke();
                return Unit.INSTANCE;
            case 13:
                action.invoke();
                return Unit.INSTANCE;
            case 14:
                action.invoke();
                return Unit.INSTANCE;
            case 15:
                action.invoke();
                return Unit.INSTANCE;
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
                action.invoke();
                return Unit.INSTANCE;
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
                return (Unit) action.invoke();
            // Negative indexes and indexes above 28 land here and behave like 8, 9 and 28.
            default:
                return (Unit) action.invoke();
        }
    }
}
