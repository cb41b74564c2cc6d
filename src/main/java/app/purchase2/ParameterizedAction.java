/*
 * Dispatches a deferred composable call: the kind chosen at construction picks which of the
 * owner's four section members runs, and the stored flags are forwarded on each invocation.
 */
package app.purchase2;

import app.runtime.ComposeUpdater;
import app.runtime.Composer;

import app.ui.state.ProcessingLogger;

import app.lang.Unit;

import app.functions.SuspendFunction2;

public final class ParameterizedAction implements SuspendFunction2 {
    public final int kind;
    public final ProcessingLogger owner;
    public final int flags;

    public ParameterizedAction(ProcessingLogger owner, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object unused) {
        // Kinds 0 to 2 map to one member each; any other value, such as 3 or -1, falls through to
        // ContinueButton.
        switch (this.kind) {
            case 0:
                // Bit 1 is always set before forwarding, so flags 4 becomes 5.
                this.owner.Title((Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 1:
                this.owner.Subtitle((Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            case 2:
                this.owner.PriceSection((Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
                break;
            default:
                this.owner.ContinueButton((Composer) composer, ComposeUpdater.updateChangedFlags(this.flags | 1));
        }
        return Unit.INSTANCE;
    }
}
