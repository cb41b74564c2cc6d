/*
 * Sets start and end icons on a SuspendableRunner according to kind. Kind 0 leaves the runner
 * unchanged for both, and any other kind applies one fixed icon id for the start and a different
 * one for the end.
 */
package binders;

import observer.BufferedSink;
import observer.SuspendableRunner;

public final class IconBinder implements BufferedSink {
    public final int kind;

    public IconBinder(int kind) {
        this.kind = kind;
    }

    private final void resetStartIcon(SuspendableRunner runner) {
    }

    private final void resetEndIcon(SuspendableRunner runner) {
    }

    @Override
    public final void setStartIcon(SuspendableRunner runner) {
        switch (kind) {
            case 0:
                break;
            default:
                // kind is final, so a binder's choice between doing nothing and setting these ids
                // never changes after construction.
                runner.setIcon(2131231355);
                break;
        }
    }

    @Override
    public final void setEndIcon(SuspendableRunner runner) {
        switch (kind) {
            case 0:
                break;
            default:
                runner.setIcon(2131231356);
                break;
        }
    }
}
