/*
 * Wraps one of seven parameterless screen-section members of the owner as a two-argument function,
 * chosen by kind at construction and run against the Composer passed in.
 */
package app.purchase2;

import app.runtime.ComposeUpdater;
import app.runtime.Composer;

import app.ui.state.ProcessingLogger;

import app.lang.Unit;

import app.functions.SuspendFunction2;

public final class RecompositionAction implements SuspendFunction2 {
    public final int kind;
    public final ProcessingLogger owner;

    public RecompositionAction(ProcessingLogger owner, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object composer, Object unused) {
        int kind = this.kind;
        // As in ProductAction, the second argument is unboxed and discarded, so it must be a
        // non-null Integer.
        Composer state = (Composer) composer;
        ((Integer) unused).intValue();

        // Kinds 0 to 5 select a section directly; 6 and every other value, including negatives,
        // select LoadingOverlay.
        switch (kind) {
            case 0:
                owner.TopBar(state, ComposeUpdater.updateChangedFlags(1));
                break;
            case 1:
                owner.Header(state, ComposeUpdater.updateChangedFlags(1));
                break;
            case 2:
                owner.FeatureList(state, ComposeUpdater.updateChangedFlags(1));
                break;
            case 3:
                owner.Footer(state, ComposeUpdater.updateChangedFlags(1));
                break;
            case 4:
                owner.TermsText(state, ComposeUpdater.updateChangedFlags(1));
                break;
            case 5:
                owner.RestoreButton(state, ComposeUpdater.updateChangedFlags(1));
                break;
            default:
                owner.LoadingOverlay(state, ComposeUpdater.updateChangedFlags(1));
                break;
        }
        
        // Returns Unit whatever the branch, so callers get no result from the section.
        return Unit.INSTANCE;
    }
}
