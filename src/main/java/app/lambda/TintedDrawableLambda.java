/*
 * Restart block for ProcessingModelHolder.ShowResourceImage. It keeps attr, tint and the original
 * changed flags and, given a Composer, calls that method again. Kind 0 comes from the early return
 * for an unresolved attribute and kind 1 from the normal end, and both branches behave the same.
 */
package app.lambda;

import app.callbacks.SuspendFunction2;
import app.core3.Unit;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;

public final class TintedDrawableLambda implements SuspendFunction2 {
    public final int kind;
    public final int attr;
    public final long tint;
    public final int changed;

    /**
     * The argument order differs from ShowResourceImage: kind sits between changed and tint.
     */
    public TintedDrawableLambda(int attr, int changed, int kind, long tint) {
        this.kind = kind;
        this.attr = attr;
        this.tint = tint;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (kind) {
            case 0: {
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                ProcessingModelHolder.ShowResourceImage(this.attr, flags, this.tint, composer);
                break;
            }
            default: {
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                ProcessingModelHolder.ShowResourceImage(this.attr, flags, this.tint, composer);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
