/*
 * Six-string function that runs a RunHistoryAction only while BatchScreenListener has a tracker
 * and is active, returning the action's String result or null.
 */
package app.runhistory;

import app.cache.InvalidationTracker;
import app.functions.SixArgFunction;

import java.util.concurrent.CancellationException;

public final class GuardedInvoker implements SixArgFunction {
    @Override // app.functions.SixArgFunction
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        // Each argument must be a String or null, or its cast throws ClassCastException before any
        // action is built.
        String str = (String) obj;
        String str2 = (String) obj2;
        String str3 = (String) obj3;
        String str4 = (String) obj4;
        String str5 = (String) obj5;
        String str6 = (String) obj6;
        RunHistoryAction runHistoryAction = new RunHistoryAction(
                str,
                str2,
                str3,
                str4,
                str5,
                str6
        );

        BatchScreenListener constants = BatchScreenListener.Constants;
        InvalidationTracker invalidationTracker = BatchScreenListener.tracker;
        // Without a tracker, or while inactive, the action is built but never invoked and null is
        // returned.
        if (invalidationTracker != null) {
            if (BatchScreenListener.active) {
                try {
                    return (String) runHistoryAction.invoke();
                } catch (CancellationException e) {
                    throw e;
                } catch (Throwable unused) {
                    return null;
                }
            }
        }
        return null;
    }
}
