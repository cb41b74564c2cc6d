/*
 * Asks an AppComponentHolder to draw one of its parts with the given Composer, chosen by
 * caseIndex. Indexes 0 to 3 select the top bar, footer, toolbar and back button, and any other
 * index selects the empty state. The changed flags always come from the constant 1. The
 * constructor's middle int is not stored.
 */
package app.compose.lambdas;

import app.feature.media.AppComponentHolder;

import runtime.ComposeUpdater;
import runtime.Composer;

import core.Unit;

import functions.SuspendFunction2;

public final class ControllerAction implements SuspendFunction2 {

    public final AppComponentHolder target;
    /**
     * Selects which part invoke draws; out-of-range values fall to showEmptyState.
     */
    public final int caseIndex;

    public ControllerAction(AppComponentHolder target, int i, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        int i;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.caseIndex) {
            case 0:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.showTopBar(composer, i);
                return Unit.INSTANCE;
            case 1:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.showFooter(composer, i);
                return Unit.INSTANCE;
            case 2:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.showToolbar(composer, i);
                return Unit.INSTANCE;
            case 3:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.showBackButton(composer, i);
                return Unit.INSTANCE;
            default:
                i = ComposeUpdater.updateChangedFlags(1);
                this.target.showEmptyState(composer, i);
                return Unit.INSTANCE;
        }
    }
}
