/*
 * Renders toggle content for a composer. It casts the integer argument without using it, derives
 * an update key from the stored flags with the lowest bit forced on, and hands the enabled state
 * to FloatMath.toggleContent.
 */
package compose2;

import app.core3.Unit;
import app.util6.FloatMath;

import functions.SuspendFunction2;

import runtime.ComposeUpdater;
import runtime.Composer;

public final class FlagAction implements SuspendFunction2 {
    public final boolean enabled;
    public final int flags;

    public FlagAction(boolean enabled, int flags) {
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // For example, flags 4 becomes 5, and flags 5 stays 5.
        int key = ComposeUpdater.getKey(this.flags | 1);
        FloatMath.toggleContent(this.enabled, composer, key);
        return Unit.INSTANCE;
    }
}
