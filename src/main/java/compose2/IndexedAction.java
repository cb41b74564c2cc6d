/*
 * Draws one of two contents for the stored modifier into the given composer. The integer argument
 * is only cast, so any non-Integer value throws ClassCastException.
 */
package compose2;

import app.core3.Unit;
import app.filter.Modifier;
import app.util6.FloatMath;

import functions.SuspendFunction2;

import runtime.ComposeUpdater;
import runtime.Composer;

public final class IndexedAction implements SuspendFunction2 {
    public final int kind;
    public final Modifier target;

    public IndexedAction(Modifier target, int index, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        Modifier modifier = this.target;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Kind 0 selects the primary content, and every other kind selects the secondary content.
        switch (this.kind) {
            case 0: {
                // Both branches derive their key from the same constant 7, so they differ only in
                // which content function they call.
                int key = ComposeUpdater.getKey(7);
                FloatMath.primaryContent(modifier, composer, key);
                break;
            }
            default: {
                int key = ComposeUpdater.getKey(7);
                FloatMath.secondaryContent(modifier, composer, key);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
