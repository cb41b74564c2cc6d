/*
 * Adapts a two-argument function call into rendering a MutatorHolder's Content with a stored
 * ClickAction. The first argument is cast to Composer, the second is ignored, and Unit is returned
 * as the result.
 */
package app.state.mutex;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import functions.ClickAction;
import functions.SuspendFunction2;

public final class ConfigInvoker implements SuspendFunction2 {
    public final int kind;
    public final MutatorHolder holder;
    public final ClickAction action;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Both branches run identical code, so every kind value renders the same content.
        switch (kind) {
            case 0: {
                // The flags come from ComposeUpdater.resolveFlag(7), not from the changed value
                // passed to invoke.
                int flags = ComposeUpdater.resolveFlag(7);
                this.holder.Content(this.action, composer, flags);
                break;
            }
            default: {
                int flags = ComposeUpdater.resolveFlag(7);
                this.holder.Content(this.action, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The changed argument is accepted but not stored in any field.
     */
    public ConfigInvoker(MutatorHolder holder, ClickAction action, int changed, int kind) {

        this.kind = kind;
        this.holder = holder;
        this.action = action;
    }

}
